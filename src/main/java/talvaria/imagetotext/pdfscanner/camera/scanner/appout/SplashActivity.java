/*
 * Splash screen built on the library's splash activity that, outside the scanner package, compares
 * the installed package's signing signatures with three fixed digests and ends startup with an
 * exception when none matches. The base class calls onBeforeAdCheck when the privacy terms are
 * accepted and gotoMain to leave the splash. Static flags carry the agreement and an opened-once
 * guard between these callbacks, and gotoMain picks the guide on first open or the main screen,
 * optionally stacking the VIP screen on top.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import app.document.AppInfo;
import app.document.EventBus;
import app.document.FileUtils;
import app.document.PackageInfoUtils;
import app.document.SpUtils;
import app.document.ToastUtils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;

import app.channel2.AppConfig;
import app.log.Logger;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GuideActivity;

import com.me.maccount.VipActivityV2Pdf;
import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.publicklib.model.UserResultData;

public class SplashActivity extends LibSplashActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The dialog flags are set before super.onCreate so they are already in place while the
        // base class's onCreate runs.
        if (PackageInfoUtils.isPrivacyDialogEnabled(this)) privacyDialogEnabled = true;
        if (PackageInfoUtils.isPolicyDialogEnabled(this)) policyDialogEnabled = true;
        super.onCreate(savedInstanceState);
        // mainOpened is static and outlives this activity, so it is reset on every splash creation
        // to allow navigation again.
        mainOpened = false;
        // 校验应用签名
        if (!AppConfig.isScannerPackage()) {
            boolean authed = false;
            try {
                // Any failure reading the signatures is swallowed and leaves authed false, which
                // leads to the same outcome as a mismatch.
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signatureArray = packageInfo.signatures;
                for (Signature signature : signatureArray) {
                    // Each signature is turned into a hex string, its colons replaced, hashed with
                    // md5 and normalized; the first result equal to one of the three fixed values
                    // stops the loop.
                    String hex = AppInfo.getSignatureHex(signature,"SABCHABCAABC1".replaceAll("ABC",""));
                    hex = hex.replaceAll(":","NGSB250");
                    String md5 = EventBus.md5(hex);
                    String finalValue = EventBus.normalize(md5);
                    if ("4FFADAF352F3B42295FB886147335AD0".equals(finalValue)
                            || "49F2F77D338C89A23EF2FBFCACF48B02".equals(finalValue)
                            || "106D2B8DA46C8BA57084EB369F7B8C15".equals(finalValue)) {
                        authed = true;
                        break;
                    }
                }
            } catch (Throwable throwable) {
            }
            if (!authed) {
                Log.d("pdfscanner", "---------4");
                // Integer division by zero throws ArithmeticException here, so the following log
                // and toast never run and onCreate ends with that exception.
                int test = 1 / 0;
                Log.d("pdfscanner", "---------5");
                ToastUtils.show(test, this);
            }
        }

    }

    @Override
    public final void onBeforeAdCheck() {
        Logger.logObject("checkV2PdfVip onAgree");
        // Stored in a static field so gotoMain, called later, can tell whether the terms were
        // accepted during this process.
        hasAgreed = true;
        FileUtils.onPrivacyAgreed(this);
    }

    public static boolean hasAgreed = false;
    public static boolean mainOpened;

    // 防止重复跳转
    @Override
    public final void gotoMain() {
        // Guards against a second navigation when gotoMain is called more than once or after the
        // activity is destroyed.
        if (mainOpened) return;
        if (isDestroyed()) return;
        // A missing key counts as a first open.
        boolean isFirst = SpUtils.getInstance(this).getBoolean("_key_first_open", true);
        // A first open shows the guide, whose button goes on to the VIP screen and then to main.
        Intent intent = new Intent(SplashActivity.this, isFirst ? GuideActivity.class : MainActivity.class);
        startActivity(intent);
        // The VIP screen is started after the target screen, so it opens above it, only when the
        // policy dialog is enabled, terms were accepted, no user is logged in and review mode is
        // off.
        if (policyDialogEnabled && hasAgreed && !UserResultData.isLogin() && !AppConfig.isReview) {
            startActivity(new Intent(this, VipActivityV2Pdf.class));
        }
        finish();
        mainOpened = true;
    }
}
