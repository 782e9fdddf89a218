package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.module.zjz.ZjzItemDetailActivity;
import com.module.zjz.ZjzSaveActivity;
import com.module.zjz.ZjzSearchActivity;
import com.module.zjz.ZjzSelectColorV2Activity;
import com.module.zjz.ZjzTypesActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import app.document.FileUtils;
import app.document.PermissionConstants;
import app.picker.PickerCallback;
import stubs.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.CaptureCropTest.await;
import static talvaria.imagetotext.pdfscanner.camera.scanner.CaptureCropTest.started;

/** ID photos (issue 12): made from the tools tab, on a picture the test draws. */
@RunWith(RobolectricTestRunner.class)
public class IdPhotoTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @After
    public void release() {
        HostShadows.releaseProcessSingletons();
    }

    private static AppsActivity appsTab() throws ClassNotFoundException {
        HostShadows.prepareActivityThread();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabViews[1].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity shown = main;
        while (shown instanceof ActivityGroup) {
            shown = ((ActivityGroup) shown).getLocalActivityManager().getCurrentActivity();
        }
        return (AppsActivity) shown;
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) throws InterruptedException {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Equal but for JPEG's small shifts. */
    static void assertColour(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("#%06X vs #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF), d < 24);
    }

    /** A grey backdrop with a dark "person" standing on the bottom edge. */
    private static Photo portrait() {
        Bitmap b = Bitmap.createBitmap(300, 420, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(235, 235, 235));
        for (int y = 150; y < 420; y++) {
            for (int x = 100; x < 200; x++) {
                b.setPixel(x, y, Color.rgb(60, 40, 30));
            }
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.png");
        FileUtils.saveBitmap(b, f.getPath(), 100);
        return new Photo("portrait.png", Uri.fromFile(f), f.getPath(), 0, 300, 420, 0, f.length(), 0, "image/png");
    }

    /** Job 62: other sizes, search "一寸", album photo, crop, cut-out, blue: the photo is 295x413 on blue. */
    @Test
    public void idPhotoHasTheChosenSizeAndBackground() throws Exception {
        AppsActivity apps = appsTab();
        apps.findViewById(com.document.cam.scanner.imagetotext.R.id.dw).performClick();
        ZjzTypesActivity types = open(apps, ZjzTypesActivity.class);
        await(() -> types.fragments.isEmpty() ? null : true);
        types.findViewById(com.document.cam.scanner.imagetotext.R.id.ll_search).performClick();
        ZjzSearchActivity search = open(types, ZjzSearchActivity.class);
        search.searchInput.setText("小一寸");
        clickRow(search.searchRecycler, 0);
        ZjzItemDetailActivity detail = open(search, ZjzItemDetailActivity.class);
        assertEquals("260x378", detail.pixView.getText().toString());

        shadowOf(detail).grantPermissions(PermissionConstants.storagePermission);
        detail.findViewById(com.document.cam.scanner.imagetotext.R.id.btn_album).performClick();
        PickerCallback callback = ReflectionHelpers.getStaticField(EasyPhotosActivity.class, "pendingCallback");
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(portrait());
        callback.onResult(photos, -1, false);
        Intent cropRequest = started(detail, UCropActivity.class);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(1).performClick();
        await(() -> crop.isFinishing() ? true : null);
        shadowOf(detail).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        ZjzSelectColorV2Activity colour = Robolectric.buildActivity(ZjzSelectColorV2Activity.class,
                CaptureCropTest.started(detail, ZjzSelectColorV2Activity.class)).setup().get();
        clickRow(colour.colorRecycler, 1);
        colour.findViewById(com.document.cam.scanner.imagetotext.R.id.btn_next).performClick();
        Intent save = started(colour, ZjzSaveActivity.class);
        Bitmap photo = BitmapFactory.decodeFile(save.getStringExtra("tempPath"));
        assertEquals(260, photo.getWidth());
        assertEquals(378, photo.getHeight());
        assertColour(Color.parseColor("#438EDB"), photo.getPixel(5, 5));
        assertColour(Color.rgb(60, 40, 30), photo.getPixel(130, 370));
    }
}
