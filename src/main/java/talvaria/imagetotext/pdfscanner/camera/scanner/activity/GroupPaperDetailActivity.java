/*
 * Shows a list of paper items passed in through the launching intent's "data" string list, with a
 * select-all checkbox, a rename dialog and four actions that each run on a background thread. Two
 * of those actions start SaveBitmapThread with a ShareOrPrintHandler, and the other two start
 * SaveJsonThread with a SaveResultHandler. Each pair is told apart only by the mode number given
 * to the handler. The title starts as a localized new-file name followed by the current time. The
 * activity stays registered with EventBus from onCreate until onDestroy.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.DocListBaseAdapter;
import app.ui.SaveBitmapThread;
import app.ui.TitleInputListener;
import app.ui.ShareOrPrintHandler;
import app.ui.SaveJsonThread;
import app.ui.SaveResultHandler;

import app.document.EventBus;

import app.channel2.AppConfig;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.GroupPaperAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.obmeren.publicklib.PubBaseApplication;
import com.yalantis.ucrop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GroupPaperDetailActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public GroupPaperAdapter paperAdapter;
    public CheckBox selectAllBox;

    public GroupPaperDetailActivity() {
        new ArrayList<>();
    }

    /**
     * Draws the whole list, not only its visible part, into a new ARGB_8888 bitmap on a white
     * background. The view must already be laid out, because its current width becomes the exact
     * measured width and a zero width would make Bitmap.createBitmap throw. Height is measured
     * with no limit, so the bitmap is as tall as the content the list reports.
     */
    public static Bitmap captureListBitmap(GroupPaperDetailActivity activity) {
        activity.recyclerView.setDrawingCacheEnabled(true);

        //按列表宽度精确测量，高度不限，得到完整内容的大小
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(
                activity.recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        Bitmap bitmap = Bitmap.createBitmap(
                activity.recyclerView.getMeasuredWidth(),
                activity.recyclerView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE); //设置背景颜色

        //按 measure,layout 的流程，把控件View放到一个虚拟的画布上(canvas)，最后生成一张bitmap。
        activity.recyclerView.layout(0, 0, activity.recyclerView.getMeasuredWidth(),
                activity.recyclerView.getMeasuredHeight());
        activity.recyclerView.draw(canvas);
        activity.recyclerView.draw(canvas);

        // Detaches the bitmap from the canvas before the bitmap is returned.
        canvas.setBitmap(null);
        activity.recyclerView.setLayerType(View.LAYER_TYPE_NONE, null);
        return bitmap;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // There is no return after going back, so the later id checks still run. None of them can
        // match the back button's id.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.ie) {
            // Rename dialog with one empty text field. Its result is handled by
            // TitleInputListener.
            DialogInputMore dialogInputMore = new DialogInputMore(this);
            dialogInputMore.title = getString(com.me.maccount.R.string.text_rename);
            dialogInputMore.addTypedItem(0, getString(com.me.maccount.R.string.input_hint_new_folder), "");
            dialogInputMore.callback = new TitleInputListener(this);
            dialogInputMore.show();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.jb) {
            // Modes 2 and 4 start the same bitmap thread and differ only in the handler's mode.
            // The loading view is shown before each thread starts.
            ShareOrPrintHandler shareHandler = new ShareOrPrintHandler(this, 2);
            showLoading();
            new SaveBitmapThread(this, shareHandler).start();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.l0) {
            // Modes 1 and 3 both start SaveJsonThread, and only the handler mode separates the two
            // results.
            SaveResultHandler saveHandler = new SaveResultHandler(this, 1);
            showLoading();
            new SaveJsonThread(this, saveHandler).start();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.j4) {
            SaveResultHandler saveHandler = new SaveResultHandler(this, 3);
            showLoading();
            new SaveJsonThread(this, saveHandler).start();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.ez) {
            ShareOrPrintHandler shareHandler = new ShareOrPrintHandler(this, 4);
            showLoading();
            new SaveBitmapThread(this, shareHandler).start();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.a7);
        // The interstitial ad is loaded only when AppConfig reports the scanner package.
        if (AppConfig.isScannerPackage())
            loadAdmobInt(this, "", new DocListBaseAdapter());
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ie).setOnClickListener(this);

        findViewById(com.document.cam.scanner.imagetotext.R.id.l0).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.jb).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j4).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ez).setOnClickListener(this);

        selectAllBox = findViewById(com.document.cam.scanner.imagetotext.R.id.m4);

        recyclerView = findViewById(com.me.maccount.R.id.rec);
        // The adapter starts with an empty list. The intent's list replaces it at the end of
        // onCreate.
        paperAdapter = new GroupPaperAdapter(new ArrayList<>());
        recyclerView.setAdapter(paperAdapter);

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox sets a single flag on the adapter and then rebinds every row.
                paperAdapter.selectAll = selectAllBox.isChecked();
                paperAdapter.notifyDataSetChanged();
            }
        });
        // The localized new-file name followed by the current time in yyyy-MM-dd HH:mm:ss form,
        // using the device's default locale and time zone.
        String defaultName = PubBaseApplication.instance.getString(com.me.maccount.R.string.group_paper_new_file) + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date());

        ((TextView) findViewById(R.id.text_title)).setText(defaultName);
        // Paired with the unregister call in onDestroy, so the bus drops this activity when it is
        // destroyed.
        EventBus.register(this);
        // getStringArrayListExtra returns null when no "data" list was put in the intent, and that
        // null is passed straight to the adapter.
        ArrayList<String> stringArrayList = getIntent().getStringArrayListExtra("data");
        paperAdapter.setNewInstance(stringArrayList);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

    }
}
