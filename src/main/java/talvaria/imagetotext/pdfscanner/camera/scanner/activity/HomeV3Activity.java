/*
 * Builds a home screen from two recycler lists, one for top entries and one for functions, each
 * filled from HomeV3Bean data. Each list gets a click listener that is given this activity. A VIP
 * button either starts login or opens the VIP screen, and another button opens settings.
 * startCameraFormat records an event and checks camera and storage permission. It then stores a
 * "camera_format" JSON in the params shared through MainActivity.getAppParams before
 * CameraActivity starts and reads them.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.PermissionConstants;
import app.log.AppLog;
import app.channel2.AppConfig;
import app.ui.HomeV3PdfClickListener;
import app.ui.HomeV3ZjzClickListener;

import statusbar.StatusBarUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV3FuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV3TopAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

import com.document.cam.scanner.imagetotext.R;
import com.me.maccount.PaySEventUtils;
import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeV3Activity extends BaseActivity {

    public static HomeV3Activity instance;
    public RecyclerView topRecycler, funcRecycler;
    public HomeV3TopAdapter topAdapter;
    public HomeV3FuncAdapter funcAdapter;

    public ImageView vipButton, otherButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so other code can reach the running screen through this field; each new
        // creation overwrites it and onDestroy clears it if it still points here.
        instance = this;
        StatusBarUtil.setTranslucentStatus(getWindow(), true);
        setContentView(R.layout.a_);
        topRecycler = findViewById(R.id.a62);
        funcRecycler = findViewById(R.id.a5t);
        otherButton = findViewById(R.id.wk);
        vipButton = findViewById(R.id.xj);

        topAdapter = new HomeV3TopAdapter(HomeV3Bean.getTopData());

        funcAdapter = new HomeV3FuncAdapter(HomeV3Bean.getFuncData());
        topRecycler.setAdapter(topAdapter);
        funcRecycler.setAdapter(funcAdapter);
        // Both listeners receive this activity, so the work done on a tap goes through this
        // screen.
        funcAdapter.setOnItemClickListener(new HomeV3PdfClickListener(this));
        topAdapter.setOnItemClickListener(new HomeV3ZjzClickListener(this));
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean result1 = AppConfig.isForeLogin;
                boolean result2 = !UserResultData.isLogin(mActivity);
                // This log only records values; the branch below reads the login state again on
                // its own.
                AppLog.d("LibOtherConfig.isForeLogin:" + result1 + "!UserResultData.isLogin(mActivity):" + result2);
                // Login comes first when forced login is on and the user is either not logged in
                // or logged in only by UUID. For example, with isForeLogin true and a UUID-only
                // login, login() runs and the VIP screen stays closed.
                if (AppConfig.isForeLogin && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
                    login();
                } else {
                    startActivity(new Intent(mActivity, LibVipActivity.class));
                }
            }
        });
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SettingActivity.class));
            }
        });
        // The key and secret come from string resources and are passed to the base class on every
        // creation.
        mobPreVerify(HomeV3Activity.this.getString(R.string.mob_app_key),
                HomeV3Activity.this.getString(R.string.mob_app_secret));

    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Callers pass the camera type, app type and title to embed, plus the event name that is
     * logged before anything else, even when permission is missing.
     */
    public final void startCameraFormat(int type, int appType, String title, String eventName) {
        PaySEventUtils.onEvent(eventName);
        // If either permission is missing, both are requested through the activity held in
        // PubBaseMainActivity.activity, and the method returns. The camera does not open, so the
        // user must trigger it again after granting.
        if (!EasyPermissions.hasPermissions(HomeV3Activity.this, android.Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissions(PubBaseMainActivity.activity);
            return;
        }
        try {
            // The id and more fields are fixed at 0. For example, (2, 1, "Scan", e) stores
            // {"id":0,"type":2,"more":0,"title":"Scan","app_type":1}.
            JSONObject cameraJson = new JSONObject();
            cameraJson.put("id", 0);
            cameraJson.put("type", type);
            cameraJson.put("more", 0);
            cameraJson.put("title", title);
            cameraJson.put("app_type", appType);
            // The JSON is stored in the shared params before the start call so that CameraActivity
            // can find it under "camera_format".
            MainActivity.getAppParams(HomeV3Activity.this).put("camera_format", cameraJson);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
