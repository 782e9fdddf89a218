package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Looper;

import com.obmeren.publicklib.model.UserResultData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.document.cam.scanner.imagetotext.R;
import com.login.LoginPhone;

import com.me.maccount.VipActivity3;
import com.me.maccount.VipActivityV2Pdf;

import org.robolectric.shadows.ShadowDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void host() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 100);
    }

    /** Polls done every 100 ms, running the main looper, at most tries times; then asserts it. */
    static void await(BooleanSupplier done, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Job 65: MainActivity logs the device in by its UUID; the user is not VIP. */
    @Test
    public void mainLogsInSilentlyByUuid() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> UserResultData.isLogin(main));
        assertTrue(UserResultData.getUserId(main) > 0);
        assertFalse(UserResultData.getToken(main).isEmpty());
        assertTrue(UserResultData.isLoginByUUID());
        assertFalse(UserResultData.isVip(main));
    }

    /** Fills the phone form of LoginPhone, agreement ticked, and asks for a code. */
    private static LoginPhone phoneForm(String phone) throws InterruptedException {
        LoginPhone login = Robolectric.buildActivity(LoginPhone.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.input_num)).setText(phone);
        login.findViewById(R.id.btn_code).performClick();
        await(() -> StandInServer.lastVerifyCode(phone) != null && login.countdownSeconds > 0);
        return login;
    }

    /** Logs in on LoginPhone with the code the stand-in issued. */
    static LoginPhone phoneLogin(String phone) throws InterruptedException {
        LoginPhone login = phoneForm(phone);
        ((EditText) login.findViewById(R.id.input_code)).setText(StandInServer.lastVerifyCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        return login;
    }

    /** Job 66: phone + the SMS code the stand-in issued logs in by phone and closes the screen. */
    @Test
    public void phoneAndSmsCodeLogIn() throws InterruptedException {
        LoginPhone login = phoneLogin("13900001111");
        assertTrue(UserResultData.isLoginByPhone());
        assertEquals("13900001111", UserResultData.getUserPhone(login));
        assertFalse(UserResultData.isVip(login));
    }

    /** A wrong code or an empty phone field leaves the user logged out on the login screen. */
    @Test
    public void wrongCodeOrEmptyPhoneDoesNotLogIn() throws InterruptedException {
        LoginPhone login = phoneForm("13900002222");
        ((EditText) login.findViewById(R.id.input_code)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        await(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.input_num)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.input_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserResultData.isLogin(login));
    }

    /** Job 67: one-click login is not supported by the stand-in SDK, so login opens the phone login screen. */
    @Test
    public void oneClickLoginFallsBackToPhoneLogin() {
        config.PubBaseConfig.mobPreVerifySuccess = true;
        VipActivity3 vip = Robolectric.buildActivity(VipActivity3.class).setup().get();
        vip.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginPhone.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 75: paying on the VIP page logs in, makes an order that stays unpaid; the user stays not VIP. */
    @Test
    public void vipPayLeavesTheUserNotVip() throws InterruptedException {
        VipActivity3 vip = Robolectric.buildActivity(VipActivity3.class).setup().get();
        TextView price = vip.findViewById(R.id.tv_pay_price);
        await(() -> "18".equals(price.getText().toString())); // the stand-in's first plan
        MainActivityTest.phoneSized(vip.findViewById(android.R.id.content)); // at a phone's size the plans are rows to tap
        ((RecyclerView) vip.findViewById(R.id.rec_type)).getChildAt(1).performClick();
        assertEquals("68", price.getText().toString());
        ((CheckBox) vip.findViewById(R.id.cb_agree)).setChecked(true);
        vip.findViewById(R.id.btn_pay).performClick();
        await(() -> UserResultData.isLogin(vip));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserResultData.isVip(vip));
        assertFalse(vip.isFinishing());
    }

    /** Job 75, v2 packages: MainActivity sends a logged-in non-VIP user to the PDF VIP page; a WeChat order there stays unpaid. */
    @Test
    public void v2MainOpensThePdfVipPageAndPayLeavesTheUserNotVip() throws InterruptedException {
        LoginPhone login = phoneLogin("13900007575");
        HomeVersionsTest.setUiVersion("v2");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            android.content.Intent opened = CaptureCropTest.started(main, VipActivityV2Pdf.class);
            org.robolectric.android.controller.ActivityController<VipActivityV2Pdf> controller =
                    Robolectric.buildActivity(VipActivityV2Pdf.class, opened).setup();
            VipActivityV2Pdf vip = controller.get();
            TextView price = vip.findViewById(com.me.maccount.R.id.tv_lifetime_price);
            await(() -> "18".equals(price.getText().toString())); // the stand-in's first plan
            vip.findViewById(com.me.maccount.R.id.btn_pay).performClick();
            // the order is made; WeChat, which would pay it, is not installed here
            await(() -> "请安装或升级微信客户端".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            controller.pause().resume(); // back from the pay attempt, the page closes
            assertTrue(vip.isFinishing());
            assertFalse(UserResultData.isVip(login));
        } finally {
            HomeVersionsTest.setUiVersion(null);
        }
    }

    /** MainActivity logged in by UUID, showing its "my" tab. */
    static MyActivity myTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> UserResultData.isLogin(main));
        main.tabViews[4].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Activity shown = main;
        while (shown instanceof android.app.ActivityGroup) {
            shown = ((android.app.ActivityGroup) shown).getLocalActivityManager().getCurrentActivity();
        }
        return (MyActivity) shown;
    }

    /** Job 71: log out from the "my" tab after the confirmation dialog. */
    @Test
    public void logOutFromMyTab() throws InterruptedException {
        phoneLogin("13900003333");
        MyActivity my = myTab();
        assertEquals(android.view.View.VISIBLE, my.logoutButton.getVisibility());
        my.logoutButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(UserResultData.isLogin(my));
        assertEquals(android.view.View.GONE, my.logoutButton.getVisibility());
    }

    /** Job 74: MainActivity's resume refreshes the member info, so a membership the server now reports shows. */
    @Test
    public void resumeRefreshesMemberInfo() throws InterruptedException {
        LoginPhone login = phoneLogin("13900004444");
        String id = "" + UserResultData.getUserId(login);
        assertFalse(UserResultData.isVip(login));
        StandInServer.setVip(id, true); // test code only
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> UserResultData.isVip(main));
        } finally {
            StandInServer.setVip(id, false);
        }
    }

    /** A request made from a screen that cannot reach the server answers on the UI thread, as an answer does. */
    @Test
    public void aFailedRequestAnswersOnTheUiThread() throws Exception {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        String url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        closed.close();
        Thread[] answeredOn = new Thread[1];
        app.document.HttpClient2.getWithToken(screen, url, "token", (body, error) -> answeredOn[0] = Thread.currentThread());
        await(() -> answeredOn[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), answeredOn[0]);
    }
}
