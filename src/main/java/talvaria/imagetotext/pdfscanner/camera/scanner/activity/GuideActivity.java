/*
 * First-run guide screen that may start a background auto login, shows a banner built from
 * GuideBean data and leads on to the VIP screen. The start button marks the first open as done in
 * the SpUtils preferences, then opens VipActivity3 and finishes, so the guide does not stay on the
 * back stack.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AutoLoginCallback;
import app.ui.DataFactory;

import app.document.ApiRequests;
import app.document.SpUtils;

import android.os.Bundle;
import android.view.View;

import app.channel2.AppConfig;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.GuideBean;

import com.document.cam.scanner.imagetotext.R;
import com.me.maccount.UUIDUtil;
import com.me.maccount.VipActivity3;
import com.obmeren.publicklib.model.UserResultData;
import com.zhouwei.mzbanner.MZBannerView;

public class GuideActivity extends BaseActivity {
    public MZBannerView bannerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Despite its name, isLogin is true when auto login is needed. In the scanner package that
        // is any time the user is not logged in with a non-empty token; otherwise it is any time
        // the user is not logged in.
        boolean isLogin = AppConfig.isScannerPackage() ? (!((UserResultData.isLogin(this)) && !"".equals(((UserResultData.getToken())
                )))) : (!(UserResultData.isLogin(this)));
        if (isLogin) {
            // Anything thrown while starting the UUID login is printed and ignored, so the guide
            // screen still appears.
            try {
                AppLog.logObject("启动自动登录 = 开始");
                ApiRequests.loginByUuid(this, UUIDUtil.
                        getUUID(this), new AutoLoginCallback(this));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        com.gyf.immersionbar.ImmersionBar.with(this).init();
        setContentView(R.layout.a8);
        bannerView = findViewById(R.id.bn);
        findViewById(R.id.i3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes the flag asynchronously, so the VIP screen opens without waiting
                // for the disk write.
                SpUtils.getInstance(GuideActivity.this).prefs.
                        edit().putBoolean("_key_first_open", false).apply();
                VipActivity3.start(GuideActivity.this);
                GuideActivity.this.finish();
            }
        });
        bannerView.OooOOO[0] = R.drawable.b7;
        bannerView.OooOOO[1] = R.drawable.b9;
        bannerView.OooO0Oo(GuideBean.getData(), new DataFactory());
        bannerView.OooO0o0();
    }
}
