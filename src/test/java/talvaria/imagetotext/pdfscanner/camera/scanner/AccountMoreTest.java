/*
 * Robolectric tests that drive the account, cloud sync, feedback, subscription, VIP and message
 * screens against the server that StandInServer starts once for the class. Each test builds its
 * activities with Robolectric, clicks their views, then waits with AccountTest.await until a
 * condition on the views, on local files or on a server reply holds, because the screens answer
 * through background requests and posted callbacks. Server state is read back directly through
 * call and memberInfo, which send the member's token as a request header. HostShadows prepares the
 * activity thread before each test and releases process singletons after it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.login.LoginPhone;
import com.obmeren.channel.activity.LibLoginBindPhoneActivity;
import com.google.android.material.tabs.TabLayout;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.me.maccount.VipActivity3;
import com.obmeren.publicklib.dialog.DialogSwitchUUID;
import com.obmeren.publicklib.model.PubApi;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;
import app.document.PermissionConstants;
import app.picker.PickerCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.MessageBean;

import app.document.FileUtils;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AccountSettingsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MessageDetailActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MessageNotifyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SubscriptionManagementActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SyncSettingsActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.AccountTest.await;

/** More account, sync, feedback and message jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreTest {

    /**
     * Runs once for the whole class, so every test shares one server and whatever members,
     * documents and feedback earlier tests left there; the phone numbers used for login or binding
     * differ from test to test.
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /**
     * Runs before every test, ahead of any activity the test builds.
     */
    @Before
    public void host() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    /**
     * Job 79: "sync now" on the sync settings uploads the documents' pages to cloud storage and lists the documents on
     * the server, one document a pass: one with an id and two that the share import wrote without one. On a device
     * without them the next sync writes the three documents and downloads their pages back.
     */
    @Test
    public void documentsSyncUpAndDownBack() throws Exception {
        // Logs in a new member by phone; its token is what the direct server queries below send.
        String token = UserResultData.getToken(AccountTest.phoneLogin("13900007901"));
        // These bytes are written as the page image and later compared byte for byte with the
        // downloaded page, so any change in the round trip fails the test.
        byte[] page = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, 5};
        Files.write(new File(FileUtils.getImagePath("sync-page.jpg")).toPath(), page);
        // The first document is written by hand with its own id and an img list naming the page
        // file above.
        File docFile = new File(FileUtils.getDocSavePath("synced"));
        FileUtils.writeFile(docFile.getPath(), new JSONObject().put("id", "sync-doc-1").put("type", 1)
                .put("img", new JSONArray().put("sync-page.jpg")).toString());
        // A mutable list, because each share import below appends the path of the document it
        // created.
        List<String> docs = new ArrayList<>(List.of(docFile.getPath()));
        // The color value only makes the two photo file names differ; the bitmaps themselves are
        // left unpainted.
        for (int color : new int[] {android.graphics.Color.RED, android.graphics.Color.BLUE}) {
            File photo = new File(FileUtils.getImagePath("shared" + color));
            FileUtils.saveBitmap(android.graphics.Bitmap.createBitmap(30, 40, android.graphics.Bitmap.Config.ARGB_8888), photo.getPath(), 90);
            // the import names a document by the second, so the next one waits for a new name
            await(() -> !new File(FileUtils.getDocPath(app.document.EventBus.getDefaultTitle())).exists());
            // An ACTION_SEND intent of type image/jpeg with a file Uri makes MainActivity import
            // the photo as a shared picture.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND)
                    .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(photo))).setup().get();
            // the import hands the new document's path on to its page list
            await(() -> !docs.contains(MainActivity.getAppParams(main).getOrDefault("open_list_path", docFile.getPath())));
            // The await above ends only when open_list_path names a path not yet in docs; its
            // getOrDefault fallback is docFile's own path, which is in docs, so a missing key
            // keeps it waiting, and on the second pass so does the first import's path.
            docs.add((String) MainActivity.getAppParams(main).get("open_list_path"));
        }
        // Maps each document's page file name to its bytes, read before any sync so the downloaded
        // pages can be checked against them.
        Map<String, byte[]> pages = new HashMap<>();
        for (String doc : docs) {
            // Only the first entry of img is read, so only the first page of each document is kept
            // and checked.
            String img = new JSONObject(FileUtils.readFile(doc)).getJSONArray("img").getString(0);
            pages.put(img, Files.readAllBytes(new File(FileUtils.getImagePath(img)).toPath()));
        }
        SyncSettingsActivity sync = Robolectric.buildActivity(SyncSettingsActivity.class).setup().get();
        // Both switches are clicked once before syncing.
        sync.syncSwitch.performClick();
        sync.autoSyncSwitch.performClick();
        // Three passes: after each click of jt the test waits until the server lists exactly as
        // many documents as passes made so far, so passes 1, 2 and 3 expect 1, 2 and 3 entries in
        // docList.
        for (int listed = 1; listed <= 3; listed++) {
            sync.findViewById(R.id.jt).performClick();
            // An effectively final copy of listed, since the lambda below cannot capture the loop
            // variable that changes.
            int n = listed;
            await(() -> {
                try {
                    // A null body makes call send a GET of this member's document list.
                    return call(PubApi.API_GET_COS_WORD_LIST, token, null).getJSONObject("data").getJSONArray("docList").length() == n;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
        // Deleting every document and page file leaves the device without them, so the next pass
        // has to restore them from the server; assertTrue checks that each file existed and was
        // removed.
        for (String doc : docs) {
            assertTrue(new File(doc).delete());
        }
        for (String img : pages.keySet()) {
            assertTrue(new File(FileUtils.getImagePath(img)).delete());
        }
        // One more click of jt, now with nothing local, which has to bring the three documents
        // back.
        sync.findViewById(R.id.jt).performClick();
        for (String doc : docs) {
            // Each document is awaited first, and its page is read from the restored document
            // rather than from the old list.
            await(() -> new File(doc).isFile());
            String img = new JSONObject(FileUtils.readFile(doc)).getJSONArray("img").getString(0);
            File pageFile = new File(FileUtils.getImagePath(img));
            // Waiting for the full length first lets the download finish writing before the bytes
            // are compared.
            await(() -> pageFile.length() == pages.get(img).length);
            assertArrayEquals(pages.get(img), Files.readAllBytes(pageFile.toPath()));
        }
        // The hand-written document keeps its id through upload and download.
        assertEquals("sync-doc-1", new JSONObject(FileUtils.readFile(docFile.getPath())).getString("id"));
        // Reset so later tests do not start with this member's sync list.
        cloud.dalvetec.DocSyncManager.Holder.INSTANCE.syncBean = null; // the process-wide copy of this member's list
    }

    /** A reply of the stand-in server to url with token: a GET, or a POST of body. */
    private static JSONObject call(String url, String token, String body) throws Exception {
        // Opening a connection without setting a method sends a GET.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("token", token);
        // A non-null body switches the request to a POST with a JSON body; memberInfo passes "{}",
        // so it always posts.
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Codes of 400 and above are read from the error stream, because getInputStream throws for
        // them; an error reply still parses, so callers can check its code field, as the account
        // deletion test does after the member is gone.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // The reply is decoded as UTF-8 whatever its headers say.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The member as the stand-in server keeps it, asked with token. */
    private static JSONObject memberInfo(String token) throws Exception {
        return call(PubApi.API_USER_INFO, token, "{}");
    }

    /** Job 68: WeChat login on the login screen; WeChat is not installed here, so the request goes nowhere. */
    @Test
    public void weChatLoginStopsWithoutWeChat() {
        LoginPhone login = Robolectric.buildActivity(LoginPhone.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // The agreement box is ticked first; the asserts then show that the click started no
        // screen, logged nobody in and left the login screen open.
        login.findViewById(R.id.view_wx).performClick();
        assertFalse(login.wxApi.isWXAppInstalled());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserResultData.isLogin(login));
        assertFalse(login.isFinishing());
    }

    /** Job 69: the account settings' bind-phone row binds a phone by SMS code, and the account then logs in by it. */
    @Test
    public void bindPhoneFromAccountSettings() throws Exception {
        // The main screen logs in on its own; the await gives the member whose id must survive the
        // binding.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> UserResultData.isLogin(main));
        int id = UserResultData.getUserId(main);
        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        // Robolectric records the started activity instead of running it, so the test builds the
        // bind screen from the recorded intent.
        settings.bindPhoneRow.performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        LibLoginBindPhoneActivity bind = Robolectric.buildActivity(LibLoginBindPhoneActivity.class, opened).setup().get();
        // The agreement must be ticked before the code request.
        bind.agreeCheckBox.setChecked(true);
        bind.phoneInput.setText("13900006969");
        bind.sendCodeButton.performClick();
        // Waits until the server has issued a code for this number and the screen's countdown has
        // started.
        await(() -> StandInServer.lastVerifyCode("13900006969") != null && bind.countdownSeconds > 0);
        // The code is read from the server, so no SMS is needed.
        bind.codeInput.setText(StandInServer.lastVerifyCode("13900006969"));
        bind.findViewById(R.id.btn_login).performClick();
        await(bind::isFinishing);
        assertEquals("13900006969", memberInfo(UserResultData.getToken(main)).getJSONObject("data").getString("phone"));
        // Robolectric does not deliver activity results, so the bind screen's result intent is
        // handed to the settings screen by hand; the phone then appears there.
        shadowOf(settings).receiveResult(opened, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        await(() -> "13900006969".equals(settings.phoneText.getText().toString()));
        // The same user id shows the phone was bound to the existing member rather than creating a
        // new one.
        assertEquals(id, UserResultData.getUserId(settings));
        assertTrue(UserResultData.isLoginByPhone());
    }

    /** Job 70: account settings change the nickname on the server and show it; unbinding WeChat closes the screen. */
    @Test
    public void accountSettingsNicknameAndUnbindWeChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> UserResultData.isLogin(main));
        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        // The latest dialog after the click of aec is taken as the one it opened, and its v4 field
        // gets the new nickname.
        settings.findViewById(R.id.aec).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.v4)).setText("Nick70");
        dialog.findViewById(com.me.maccount.R.id.btn_ok).performClick();
        // The nickname is checked first on the screen and then on the server.
        await(() -> "Nick70".equals(settings.nicknameText.getText().toString()));
        assertEquals("Nick70", memberInfo(UserResultData.getToken(main)).getJSONObject("data").getString("nickname"));
        settings.unbindWxRow.performClick();
        await(settings::isFinishing);
        // The toast text is the only sign of the unbind reply besides the screen closing.
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Job 72: deleting the account from the "my" tab removes the member on the server. The reply then ends the
     * process (System.exit), so the test takes the posted reply off the main looper before it can run.
     */
    @Test
    public void deleteAccountRemovesTheMember() throws Exception {
        // myTab gives the "my" tab of a logged-in member.
        MyActivity my = AccountTest.myTab();
        String token = UserResultData.getToken(my);
        // A code of 200 before deleting is the baseline, so the non-200 reply afterwards shows the
        // member was removed.
        assertEquals(200, memberInfo(token).getInt("code"));
        // The click of lb is confirmed through the btn_ok of the dialog it shows.
        my.findViewById(R.id.lb).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.me.maccount.R.id.btn_ok).performClick();
        // Polls up to 100 times with 100 ms pauses, about ten seconds, walking the queue's private
        // message chain through mMessages and next by reflection.
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        android.os.Message reply = null;
        for (int i = 0; i < 100 && reply == null; i++) {
            Thread.sleep(100);
            // The queue's own lock is held while walking, so a message posted meanwhile does not
            // change the links mid-walk.
            synchronized (queue) {
                for (android.os.Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                    // If several match, the last one in the queue is kept.
                    if (m.getCallback() instanceof app.document.DeleteResponseRunnable) {
                        reply = m;
                    }
                }
            }
        }
        assertTrue(reply != null);
        // Removing the callback through the message's own handler takes the reply off the queue;
        // idling then runs the rest of the queue without it.
        reply.getTarget().removeCallbacks(reply.getCallback());
        shadowOf(Looper.getMainLooper()).idle();
        // The server now answers with a code other than 200 for the deleted member's token.
        assertNotEquals(200, memberInfo(token).getInt("code"));
    }

    /** Job 73: a phone account without VIP, on a device whose own (UUID) account is VIP, is offered and switched to it. */
    @Test
    public void switchToTheDevicesVipAccount() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> UserResultData.isLogin(main));
        // The device account's id as text, the key setVip uses on the server.
        String device = "" + UserResultData.getUserId(main);
        StandInServer.setVip(device, true); // test code only
        // The finally clause clears VIP again, so later tests see the device account without it.
        try {
            // Logs in a second member by phone, who has no VIP.
            AccountTest.phoneLogin("13900007373");
            assertFalse(UserResultData.isVip(main));
            MyActivity my = AccountTest.myTab();
            // Opening the "my" tab is what leads to the switch dialog, so the test waits for it.
            await(() -> ShadowDialog.getLatestDialog() instanceof DialogSwitchUUID);
            // Accepting switches the session to the device account, whose id and VIP status are
            // then checked on the "my" tab.
            ShadowDialog.getLatestDialog().findViewById(com.me.maccount.R.id.btn_ok).performClick();
            assertEquals(device, "" + UserResultData.getUserId(my));
            assertTrue(UserResultData.isVip(my));
        } finally {
            StandInServer.setVip(device, false);
        }
    }

    /** Job 76: with the back-retention offer configured, leaving the VIP page shows the timed offer; its exit leaves. */
    @Test
    public void vipPageBackShowsTheRetentionOffer() throws InterruptedException {
        VipActivity3 vip = Robolectric.buildActivity(VipActivity3.class).setup().get();
        TextView price = vip.findViewById(R.id.tv_pay_price);
        await(() -> "18".equals(price.getText().toString())); // the plans have loaded
        // Set after the plans have loaded and reset to 0 in finally, so no later test sees the
        // back offer.
        app.channel2.AppConfig.vipActivityBackRepayType = 1; // the remote config's back-offer switch (read in the splash)
        try {
            // With the switch on, back shows the offer instead of finishing the page.
            vip.onBackPressed();
            android.app.Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            assertFalse(vip.isFinishing());
            // Advances the main looper's clock by two seconds, so the offer's countdown ticks
            // before its text is read by prefix.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertTrue(((TextView) offer.findViewById(com.me.maccount.R.id.tv_time)).getText().toString().startsWith("00:29:5"));
            // Clicking tv_end on the offer is what finishes the VIP page.
            offer.findViewById(com.me.maccount.R.id.tv_end).performClick();
            assertTrue(vip.isFinishing());
        } finally {
            app.channel2.AppConfig.vipActivityBackRepayType = 0;
        }
    }

    /** Job 77: the subscription screen from the "my" tab lists none (nothing is ever paid); a confirmed cancel closes it. */
    @Test
    public void manageAndCancelSubscription() throws InterruptedException {
        MyActivity my = AccountTest.myTab();
        // The click of jp is followed through its recorded intent to build the subscription
        // screen.
        my.findViewById(R.id.jp).performClick();
        Intent opened = shadowOf(my).getNextStartedActivity();
        SubscriptionManagementActivity subs = Robolectric.buildActivity(SubscriptionManagementActivity.class, opened).setup().get();
        // the empty list's answer hides the cancel button that the layout shows at first
        await(() -> subs.unsubscribeButton.getVisibility() == View.GONE);
        // The status text stays visible once the empty list has loaded.
        assertEquals(View.VISIBLE, subs.statusText.getVisibility());
        // performClick runs the listener even though the button is gone.
        subs.unsubscribeButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the dialog's positive button confirms the cancel, the screen finishes on the
        // server's reply.
        await(subs::isFinishing);
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Job 80: feedback from the "my" tab (either feedback screen) with a photo from the album: the server keeps
     * the text and the photo.
     */
    @Test
    public void feedbackWithPhotoReachesTheServer() throws Exception {
        MyActivity my = AccountTest.myTab();
        // Both rows are tried; each may open a different feedback activity, so the class is taken
        // from the recorded intent.
        for (int row : new int[] {R.id.fl, R.id.fm}) {
            my.findViewById(row).performClick();
            Intent opened = shadowOf(my).getNextStartedActivity();
            Activity feedback = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                    .asSubclass(Activity.class), opened).setup().get();
            // Storage permission is granted before the add cell is tapped.
            shadowOf(feedback).grantPermissions(PermissionConstants.storagePermission);
            RecyclerView pics = feedback.findViewById(R.id.a6y);
            pics.getChildAt(0).performClick(); // the "add" cell
            // Tapping the add cell opens the album screen.
            assertEquals(EasyPhotosActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
            File photo = new File(feedback.getCacheDir(), "feedback.jpg");
            FileUtils.saveBitmap(android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888), photo.getPath(), 90);
            ArrayList<Photo> picked = new ArrayList<>();
            // A Photo for the saved file with its path, size 40 by 30, byte length and MIME type.
            picked.add(new Photo("feedback.jpg", null, photo.getPath(), 0, 40, 30, 0, photo.length(), 0, "image/jpeg"));
            ((PickerCallback) ReflectionHelpers.getStaticField(EasyPhotosActivity.class, "pendingCallback")).onResult(picked, -1, false);
            // The album screen is never run; its static pendingCallback above is called directly
            // with the picked photo, then idling lets the list add the cell.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, pics.getChildCount()); // the photo, then the "add" cell
            ((EditText) feedback.findViewById(R.id.q2)).setText("扫描后文字模糊" + row);
            ((EditText) feedback.findViewById(R.id.q1)).setText("13900008080");
            // After the click of jo the screen finishes once the server has kept the feedback.
            feedback.findViewById(R.id.jo).performClick();
            await(feedback::isFinishing);
            // The last feedback the server kept is this pass's submission.
            List<String> kept = stubs.server.Accounts.kept("feedback");
            JSONObject last = new JSONObject(kept.get(kept.size() - 1));
            // The row id appended to the text makes the two passes' feedback differ; the server
            // text ends with it, four spaces and the contact number.
            assertTrue(last.getString("suggestContent").endsWith("扫描后文字模糊" + row + "    联系方式:13900008080"));
            assertEquals(UserResultData.getUserId(my), last.getInt("memberId"));
            // The photo is fetched back from the URL the server stored and compared with the local
            // file.
            try (InputStream in = new URL(last.getJSONArray("photos").getString(0)).openStream()) {
                assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
            }
        }
    }

    /** Job 81: the messages screen lists the member's message; opening it shows it and marks it read on the server. */
    @Test
    public void messageIsListedOpenedAndMarkedRead() throws Exception {
        // A new phone member, whose only message is the welcome one checked below.
        AccountTest.phoneLogin("13900008181");
        MyActivity my = AccountTest.myTab();
        my.findViewById(R.id.hq).performClick();
        MessageNotifyActivity messages = Robolectric.buildActivity(MessageNotifyActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        // Waits for the one message, then idles so the list lays out its rows before they are
        // read.
        await(() -> messages.messages.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = messages.findViewById(R.id.a5j);
        String text = ((MessageBean) messages.messages.get(0)).message;
        assertTrue(text.startsWith("欢迎使用"));
        assertEquals(text, ((TextView) list.getChildAt(0).findViewById(R.id.ad6)).getText().toString());
        // Clicking the row opens the detail screen through the recorded intent.
        list.getChildAt(0).performClick();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        assertEquals(text, ((TextView) detail.findViewById(R.id.ad6)).getText().toString());
        // After opening, the message leaves the unread list and shows as one notification.
        await(() -> messages.notifications.size() == 1 && messages.messages.isEmpty());
        // The server marks the message read with status 1.
        assertEquals(1, call(PubApi.API_GET_MESSAGE_LIST, UserResultData.getToken(my), null)
                .getJSONArray("data").getJSONObject(0).getInt("status"));
        TabLayout tabs = messages.findViewById(R.id.a9y);
        // Selecting the second tab shows the one read message in the adapter.
        tabs.getTabAt(1).select();
        assertEquals(1, messages.adapter.getData().size());
    }
}
