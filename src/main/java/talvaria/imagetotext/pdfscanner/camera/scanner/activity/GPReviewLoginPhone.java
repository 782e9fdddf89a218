/*
 * Phone-number login screen that can succeed for just one fixed review account. The click handler
 * reads the phone and code fields and rejects empty input. It calls loginWithPhone only when
 * AppConfig.isReview is set and both fields match the fixed pair; every other case shows a load
 * error. loginWithPhone posts the phone number and app channel as JSON. On a non-empty response it
 * passes that response to UserResultData and closes the screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.HttpClient2;
import app.document.ToastUtils;
import app.channel2.AppConfig;
import app.log.AppLog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录号码
 */
public class GPReviewLoginPhone extends LibBaseActivity implements View.OnClickListener {

    /**
     * Fixed country code, shown as "+86" each time the screen resumes. It is not included in the
     * login request.
     */
    public final String countryCode = "86";// 国家码86

    public TextView countryCodeView;
    public EditText phoneEdit, codeEdit;

    public String code = "";
    public String phone = "";

    /**
     * Throws JSONException only while the body is being built. The click handler catches any
     * throwable from here and shows a load error.
     */
    public final void loginWithPhone(final String phone) throws JSONException {
        String channel = AppConfig.channel;
        HttpClient2.ResponseCallback callback =
                new HttpClient2.ResponseCallback() {
                    @Override
                    public void onResponse(final String response, final Throwable throwable) {
                        // The loading view is hidden on every response. An empty response,
                        // including one that arrives with a throwable, shows a network error and
                        // keeps the screen open.
                        GPReviewLoginPhone.this.hiddenLoading();
                        if (!TextUtils.isEmpty(response)) {
                            UserResultData.handLoginResult(GPReviewLoginPhone.this, response);
                            GPReviewLoginPhone.this.finish();
                        } else {
                            ToastUtils.showRes(R.string.net_error,
                                    GPReviewLoginPhone.this.mActivity);
                        }
                    }
                };

        AppLog.logObject("登录phone: " + phone);
        JSONObject jsonObj = new JSONObject();
        // The phone number is sent under the "code" key. The typed verification code is not part
        // of the body.
        jsonObj.put("code", phone);
        jsonObj.put("channel", channel);
        String body = jsonObj.toString();
        HttpClient2.postJson(this, PubApi.API_LOGIN_VERIFY_PHONE, body, callback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.hk) {
            code = codeEdit.getText().toString();
            phone = phoneEdit.getText().toString();

            // TextUtils.isEmpty covers both null and "", so either field left blank gives an input
            // error toast and ends the click.
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
                ToastUtils.showRes(R.string.input_error, this);
                return;
            }

            // Login goes ahead only in review mode and only for the exact phone 13000000000 with
            // code 000000. Any other input, however well formed, gets the load error.
            boolean isGooglePlayReview = AppConfig.isReview;
            if (isGooglePlayReview
                    && "13000000000".equals(phone)
                    && "000000".equals(code)) {
                try {
                    loginWithPhone(phone);
                } catch (Throwable ct) {
                    ToastUtils.showRes(R.string.load_error, this);
                }
            } else {
                ToastUtils.showRes(R.string.load_error, this);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.a6);
        countryCodeView = findViewById(com.document.cam.scanner.imagetotext.R.id.aa8);
        phoneEdit = findViewById(com.document.cam.scanner.imagetotext.R.id.uy);
        codeEdit = findViewById(com.document.cam.scanner.imagetotext.R.id.uv);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.hk).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.i5).setOnClickListener(this);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // 设置国家区域
        countryCodeView.setText("+" + countryCode);
    }

}
