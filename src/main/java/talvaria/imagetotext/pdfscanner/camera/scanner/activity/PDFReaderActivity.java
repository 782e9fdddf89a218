/*
 * Shows the pages of a document as a scrollable, zoomable list of page images and lets the user
 * rename, share or export it, choose a page size, or open annotation and signing screens for the
 * current page. onCreate picks the page source from the launching Intent: an explicit image list,
 * a PDF file rendered on a PdfRenderThread, or a JSON image list named in the MainActivity app
 * parameters. refreshPreview and updatePreview install a fresh PdfPreviewAdapter over imagePaths.
 * The chosen page size is kept in the static pageRect field, shared across instances.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.dialog.ListPopupDialog;
import app.document.FileUtils;
import app.ui.PdfExportSelectListener;
import app.ui.PdfExportThread2;
import app.ui.PdfReaderScrollListener;
import app.ui.PdfRenameCallback2;
import app.ui.PdfRenderThread;
import app.ui.PdfSaveResultHandler;

import util.AdLog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PdfPreviewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.document.cam.scanner.imagetotext.R;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.RectangleReadOnly;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDFReaderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Display and file name without the ".pdf" suffix; the export path appends ".pdf" to it.
     */
    public String pdfName;
    /**
     * pdf 路径
     */
    public String pdfPath;
    /**
     * Ordered page image paths shown by the adapter; stays null when the pages come from the PDF
     * rendering thread.
     */
    public List<String> imagePaths;
    /**
     * Set before an export thread starts, so repeated share taps do not start a second export.
     */
    public boolean isExporting;
    public TextView titleView;
    public ZoomRecyclerView recyclerView;
    public PdfPreviewAdapter previewAdapter;
    public TextView pageCountView;
    /**
     * Index into imagePaths used for the annotate and sign actions.
     */
    public int currentPage = 0;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl);
        // A missing or empty "pdf_name" extra falls back to a newly generated file name.
        pdfName = getIntent().getStringExtra("pdf_name");
        if (TextUtils.isEmpty(pdfName)) {
            pdfName = FileUtils.newFileName();
        }
        titleView = findViewById(com.yalantis.ucrop.R.id.text_title);
        titleView.setText(pdfName);
        pageCountView = findViewById(R.id.aa_);
        recyclerView = findViewById(R.id.ais);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEnableScale(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(PubDevice.dip2px(this, 12)));
        recyclerView.addOnScrollListener(new PdfReaderScrollListener(this));
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.kg).setOnClickListener(this);
        findViewById(R.id.jb).setOnClickListener(this);
        List<String> imgs = getIntent().getStringArrayListExtra("image_list");
        String pdf = getIntent().getStringExtra("pdf_path");
        // An explicit "image_list" extra takes precedence; the PDF path and cached-list branches
        // run only when it is null or empty.
        if (imgs == null || imgs.size() == 0) {
            if (!TextUtils.isEmpty(pdf)) {
                pdfPath = pdf;
                showLoading();
                // Rendering runs off the UI thread while the loading indicator shows; imgs is set
                // to null so refreshPreview is skipped below.
                PdfRenderThread thread = new PdfRenderThread(this, pdf);
                thread.start();
                imgs = null;
            } else {

                String camera_path = FileUtils.getCameraFilePath("camera_file");
                // The list file named by the "open_list_path" app parameter holds a JSON object
                // whose "img" array lists image file names.
                String cacheImgsPath = (String) MainActivity.getAppParams(this).get("open_list_path");
                String imgListJson = FileUtils.readFileText(cacheImgsPath);
                imgs = new ArrayList<>();
                try {
                    JSONObject imgJson = new JSONObject(imgListJson);
                    JSONArray imageNames = imgJson.getJSONArray("img");
                    // A non-null "image_selected_item" list replaces the whole "img" array, so
                    // only the selected names are loaded, in their list order.
                    if (MainActivity.getAppParams(this).get("image_selected_item") != null) {
                        List<String> selectedNames = (List<String>) MainActivity.getAppParams(this).get("image_selected_item");
                        imageNames = new JSONArray();
                        for (String name : selectedNames) {
                            imageNames.put(name);
                        }
                    }
                    for (int i = 0; i < imageNames.length(); i++) {
                        String path = imageNames.getString(i);
                        String imagePath;

                        // Names resolve under the camera directory only when the list file is the
                        // camera list file itself; otherwise they resolve as image files.
                        if (cacheImgsPath.equals(camera_path)) {
                            imagePath = FileUtils.getCameraFilePath(path);
                        } else {
                            imagePath = FileUtils.getImageFilePath(path);
                        }
                        // An edited copy is preferred: for an image path P, the file P + "_edit"
                        // is used instead if it exists on disk.
                        String editedPath = imagePath + "_edit";
                        File file = new File(editedPath);
                        if (file.exists()) {
                            imagePath = editedPath;
                        }
                        imgs.add(imagePath);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    // any other failure leaves the list as far as it was filled
                }
            }
        }
        // Null here when the pages come from the PDF path, so no adapter is installed yet.
        imagePaths = imgs;
        if (imagePaths != null) {
            refreshPreview();
        }
    }

    /**
     * Builds a new adapter rather than reusing the old one, so the page list and any earlier
     * adapter state are replaced.
     */
    public final void refreshPreview() {
        if (imagePaths != null) {
            previewAdapter = new PdfPreviewAdapter(this);
            previewAdapter.pagePaths = imagePaths;
            recyclerView.setAdapter(previewAdapter);
            // The "1/N" counter is written only for a non-empty list; with no pages, the counter
            // keeps its layout text.
            if (previewAdapter.getItemCount() > 0) {
                pageCountView.setText("1/" + previewAdapter.getItemCount());
            }
        }
    }

    /**
     * Rebinds every page each time the screen returns to the foreground, including after the
     * annotate and sign screens started from here.
     */
    @Override public final void onResume() {
        super.onResume();
        if (previewAdapter != null) {
            previewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The ids are tested by separate if statements rather than one chain, but a view has one id,
     * so one branch runs per tap.
     */
    @Override public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.kg) {
            final DialogInputMore dialog = new DialogInputMore(this);

            dialog.title = getString(com.me.maccount.R.string.image_new_file_hint);
            dialog.addItem(getString(com.me.maccount.R.string.input_hint_file_name), pdfName);
            dialog.callback = new PdfRenameCallback2(this, dialog);
            dialog.show();
        }
        // Sharing requires checkVip to pass; a document opened from a PDF shares that file
        // directly, otherwise it is first exported to pdfName + ".pdf".
        if (v.getId() == R.id.jb && checkVip()) {

            if (!TextUtils.isEmpty(pdfPath)) {
                shareFile(pdfPath);
            } else {
                String pdf = FileUtils.getPdfFilePath(pdfName + ".pdf");
                if (!isExporting) {
                    isExporting = true;
                    showLoading();
                    PdfExportThread2 thread = new PdfExportThread2(this, pdf, new PdfSaveResultHandler(this, 0, pdf));
                    thread.start();
                }
            }
        }
        if (v.getId() == R.id.h_) {
            throw null;
        }
        if (v.getId() == R.id.eh) {
            Intent annotate = new Intent(this, ImageAnnotActivity2.class);
            annotate.putStringArrayListExtra("image_list", (ArrayList<String>) imagePaths);
            annotate.putExtra("current", currentPage);
            startActivity(annotate);
        }
        if (v.getId() == R.id.ex) {
            ArrayList<String> exports = new ArrayList<>();
            exports.add(getString(com.me.maccount.R.string.text_print));
            Point point = FileUtils.getViewLocation(findViewById(R.id.ex));
            ListPopupDialog dialog = new ListPopupDialog(this, exports, -1, point.x, point.y);
            dialog.listener = new PdfExportSelectListener(this);
            dialog.show();
        } else if (v.getId() == R.id.jl) {
            // Puts the current page's path into the app parameters as "sign_image" for
            // SignActivity, without passing it as an Intent extra.
            MainActivity.getAppParams(this).put("sign_image", imagePaths.get(currentPage));
            startActivity(new Intent(this, SignActivity.class));
        }
//页面大小设置
        if (v.getId() == R.id.eq) {
            // The 1×1 rectangle marks the automatic size; updatePreview detects it by its width of
            // 1.
            selectPageSize(R.id.tf);
            updatePreview(new Rectangle(0, 0, 1, 1));
        }
        if (v.getId() == R.id.e3) {
            selectPageSize(R.id.tb);
            updatePreview(AdLog.A4);
        }
        if (v.getId() == R.id.e2) {
            selectPageSize(R.id.ta);
            // Landscape A4: the rectangle's width is A4's height and its height is A4's width. The
            // A3 and A5 landscape cases below use the same swap.
            updatePreview(new RectangleReadOnly(AdLog.A4.getTop() - AdLog.A4.getBottom(),
                    AdLog.A4.getRight() - AdLog.A4.getLeft()));
        }
        if (v.getId() == R.id.e1) {
            selectPageSize(R.id.t_);
            updatePreview(AdLog.A3);
        }
        if (v.getId() == R.id.e0) {
            selectPageSize(R.id.t9);
            updatePreview(new RectangleReadOnly(AdLog.A3.getTop() - AdLog.A3.getBottom(),
                    AdLog.A3.getRight() - AdLog.A3.getLeft()));
        }
        if (v.getId() == R.id.e5) {
            selectPageSize(R.id.td);
            updatePreview(AdLog.A5);
        }
        if (v.getId() == R.id.e4) {
            selectPageSize(R.id.tc);
            updatePreview(new RectangleReadOnly(AdLog.A5.getTop() - AdLog.A5.getBottom(),
                    AdLog.A5.getRight() - AdLog.A5.getLeft()));
        }

    }
//页面大小设置
    static public Rectangle pageRect = new Rectangle(0, 0, 1, 1);

    /**
     * Highlights the chosen page-size option and resets the other six; the three arrays are
     * matched by index, so entry i of each belongs to the same option.
     */
    public final void selectPageSize(int id) {
        // Zero selects the automatic option; an id absent from lIds leaves all seven options
        // unhighlighted.
        if (id == 0) id = R.id.tf;
        int[] lIds = new int[]{R.id.tf, R.id.tb, R.id.ta, R.id.t_, R.id.t9, R.id.td, R.id.tc};
        int[] lDrawable = new int[]{com.me.maccount.R.drawable.page_auto, com.me.maccount.R.drawable.page_a4_v, com.me.maccount.R.drawable.page_a4_h, com.me.maccount.R.drawable.page_a3_v, com.me.maccount.R.drawable.page_a3_h, com.me.maccount.R.drawable.page_a5_v, com.me.maccount.R.drawable.page_a5_h};
        int[] lTextIds = new int[]{R.id.agh, R.id.agd, R.id.agc, R.id.agb, R.id.aga, R.id.agf, R.id.age};
        for (int index = 0; index < lIds.length; index++) {
            if (id == lIds[index]) {
                // Only the selected option is decoded and tinted in colorPrimary; the others get
                // their plain drawable and grey 0xff5b5b5b text.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), lDrawable[index]);
                ((ImageView) findViewById(lIds[index])).setImageBitmap(PdfUtils.tintBitmap(bitmap, getResources().getColor(com.me.maccount.R.color.colorPrimary)));
                ((TextView) findViewById(lTextIds[index])).setTextColor(getResources().getColor(com.me.maccount.R.color.colorPrimary));
            } else {
                ((ImageView) findViewById(lIds[index])).setImageResource(lDrawable[index]);
                ((TextView) findViewById(lTextIds[index])).setTextColor(0xff5b5b5b);
            }
        }
    }

    /**
     * Stores the size in the static pageRect for the adapter's later binds, then refreshes the
     * list.
     */
    public final void updatePreview(Rectangle previewScale) {
        pageRect = previewScale;
        float w = previewScale.getRight() - previewScale.getLeft();
        // Width 1 occurs only for the automatic 1×1 rectangle, which gets a brand-new adapter; a
        // real page size only rebinds the existing adapter, so previewAdapter must already be set.
        if (w == 1) {
            previewAdapter = new PdfPreviewAdapter(PDFReaderActivity.this);
            previewAdapter.pagePaths = imagePaths;
            recyclerView.setAdapter(previewAdapter);
        } else {
            previewAdapter.notifyDataSetChanged();
        }
    }
}
