/*
 * Runs the account screen: onCreate inflates the layout, then initView shows the nickname and
 * phone rows only when cached values exist and toggles the bind and unbind rows from
 * UserResultData flags. Each onResume shows a loading indicator and requests fresh user info with
 * a LoginCallback. Clicks open phone binding through an activity-result launcher, call
 * CheckLoginAgree, send an unbind request through HttpClient2, or open a nickname dialog; the
 * callback objects, which each receive this activity, handle the results.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.HttpClient2;
import app.log.AppLog;
import app.ui.LoginCallback;
import app.ui.LoginSaveCallback;
import app.ui.NicknameInputCallback;
import app.ui.UnbindCallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.document.cam.scanner.imagetotext.R;
import com.me.maccount.PayApiUtils;
import com.obmeren.channel.activity.LibLoginBindPhoneActivity;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONException;

/**
 * 个人中心
 */
public class AccountSettingsActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_CODE = 0;

    public View bindPhoneRow;
    public View bindWxRow;
    public View unbindWxRow;
    public View nicknameRow;

    public View phoneRow;

    public TextView phoneText;
    public TextView nicknameText;

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; a RESULT_OK with a non-empty phoneNum extra starts a phone
     * login whose result goes to LoginSaveCallback.
     */
    public final ActivityResultLauncher<Intent> bindPhoneLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();
                        String phoneNum = data.getStringExtra("phoneNum");
                        AppLog.logObject("phoneNum:" + phoneNum);
                        // An empty or missing phoneNum skips the login, and no loading indicator
                        // is shown.
                        if(!TextUtils.isEmpty(phoneNum)){
                            try {
                                showLoading();
                                PayApiUtils.loginByPhone(AccountSettingsActivity.this, phoneNum, new LoginSaveCallback(AccountSettingsActivity.this));

                            } catch (JSONException e) {
                                // A JSONException while building the login request is rethrown
                                // unchecked.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            });


    /**
     * Must run after setContentView, because every lookup here reads the inflated layout; it uses
     * only cached user data.
     */
    public final void initView() {
        bindPhoneRow = findViewById(R.id.eu);
        bindWxRow = findViewById(R.id.ev);
        unbindWxRow = findViewById(R.id.kq);
        phoneRow = findViewById(R.id.zz);
        nicknameRow = findViewById(R.id.zw);
        phoneText = findViewById(R.id.aet);
        nicknameText = findViewById(R.id.aeb);
        String nickname = UserResultData.getUserFromCache().nickname;
        if(!TextUtils.isEmpty(nickname)) {
            nicknameRow.setVisibility(View.VISIBLE);
            nicknameText.setText(nickname);
        }else{
            nicknameRow.setVisibility(View.GONE);
        }
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        bindPhoneRow.setOnClickListener(this);
        bindWxRow.setOnClickListener(this);
        unbindWxRow.setOnClickListener(this);
        findViewById(R.id.aeu).setOnClickListener(this);
        findViewById(R.id.aec).setOnClickListener(this);

        bindPhoneRow.setVisibility(UserResultData.shouldBindPhone() ? View.VISIBLE : View.GONE);

        String phoneNum = UserResultData.getUserPhone(this);
        if(!TextUtils.isEmpty(phoneNum)) {
            phoneRow.setVisibility(View.VISIBLE);
            phoneText.setText(phoneNum);
        }else{
            phoneRow.setVisibility(View.GONE);
        }

        // The bind and unbind rows take opposite visibilities from the same flag, so exactly one
        // of them is visible.
        bindWxRow.setVisibility(UserResultData.shouldBindWx() ? View.VISIBLE : View.GONE);
        unbindWxRow.setVisibility(UserResultData.shouldBindWx() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only logs the codes; the phone binding result arrives through bindPhoneLauncher instead.
        super.onActivityResult(requestCode, resultCode, data);
        //用户登录结果回调
        AppLog.logObject("requestCode:" + requestCode + ", resultCode:" + resultCode);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);

        //需要渲染界面后
        initView();
    }

    @Override
    public final void onResume() {
        super.onResume();


        showLoading();
        // Runs on each resume, including the first one after onCreate and the return from the
        // phone binding screen, so user info is requested again each time.
        PayApiUtils.getUserInfo(this, UserResultData.getToken(), new LoginCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            this.onBackPressed();
        } else if (v.getId() == R.id.eu || v.getId() == R.id.aeu) {
            Intent intent = new Intent(this, LibLoginBindPhoneActivity.class);

            bindPhoneLauncher.launch(intent);
        }else if (v.getId() == R.id.ev) {
            CheckLoginAgree();
        }else if (v.getId() == R.id.kq) {
            // Any failure while sending the unbind request is swallowed here and no error is
            // shown.
            try {
                showLoading();
                HttpClient2.getWithToken(this, PubApi.API_UNBIND_WX, UserResultData.getToken(this), new UnbindCallback(this));

            } catch (Throwable e) {

            }
        }else if (v.getId() == R.id.aec) {
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(com.me.maccount.R.string.modify);
            // One item is added with empty strings for both arguments; NicknameInputCallback gets
            // both this activity and the dialog.
            dialog.addItem("", "");

            dialog.callback = new NicknameInputCallback(this, dialog);

            dialog.show();
        }

    }
}
