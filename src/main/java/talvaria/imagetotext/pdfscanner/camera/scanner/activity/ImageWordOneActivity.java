/*
 * Shows the page images of a stored document and drives their conversion to Word. onCreate reads
 * the JSON list file named by the "open_list_path" app parameter, swaps its "img" names for a
 * selection or clip list when one is set, turns each name into a file path, and hands the paths to
 * the preview adapter. The done button opens ImageWordTwoActivity when the JSON already holds a
 * "word" result; otherwise it starts a download thread or an export thread with a progress timer.
 * EventBus download events then chain a PDF download, a .docx download and page rendering, whose
 * images are written back into the same JSON before the result screen opens. The fields pdfPath,
 * filePath and wordPath carry state between these steps.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.channel2.AppConfig;
import app.wechat.FileImportInfo;
import app.log.AppLog;
import app.ui.FileDownloadThread;
import app.ui.ImageWordHandler;
import app.ui.ImageWordResponseCallback;
import ui.LogHelper;
import app.ui.ProgressTimerTask;
import app.ui.StringHelper;
import app.ui.WordExportThread;
import app.ui.WordPageScrollListener;
import app.ui.WordRenameListener;
import app.document.ApiUrls;
import document.CommonUtils;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.ToastUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ImagePreviewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PageConvert;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageWordOneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A unit rectangle from 0 to 1 on both axes; currentRectangle is static, so all instances
     * share it, and onCreate resets it to this value.
     */
    public static final com.itextpdf.text.Rectangle unitRectangle = new com.itextpdf.text.Rectangle(0.0F, 0.0F, 1.0F, 1.0F);
    public static com.itextpdf.text.Rectangle currentRectangle = unitRectangle;
    public ZoomRecyclerView imageRecyclerView;
    public ImagePreviewAdapter previewAdapter;
    public TextView titleView;
    public TextView pageIndicator;
    public String fileTitle;
    /**
     * File paths actually shown by the preview adapter, after each name has been resolved to an
     * existing variant file.
     */
    public ArrayList imagePaths;
    /**
     * Paths from the "image_clip_list" app parameter; when non-empty they replace the "img" names
     * and any selection.
     */
    public ArrayList clipImagePaths;
    public String filePath;
    public String pdfPath;
    public String wordPath;
    /**
     * Set before an export thread starts; while it is true, further taps on done start no second
     * export.
     */
    public boolean isUploading = false;
    public int currentPage = 1;
    public String openListPath;
    public final String emptyText = "";
    public String fileName;
    /**
     * At most one timer is kept here; startProgress cancels the previous one and showConvertFail
     * cancels the current one.
     */
    public Timer progressTimer;

    @Override
    public final void loginSuccessRefreshView() {
        // The adapter is null until onCreate has run, so the refresh is skipped before then.
        if (previewAdapter != null) {
            previewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        } else if (view.getId() == com.document.cam.scanner.imagetotext.R.id.kg) {
            // Rename dialog with one field prefilled with the current title; WordRenameListener
            // receives the entered value.
            DialogInputMore inputMoreDialog = new DialogInputMore(this);
            inputMoreDialog.title = getString(R.string.image_new_file_hint);
            inputMoreDialog.addItem(getString(R.string.input_hint_file_name), fileTitle);
            WordRenameListener changeListener = new WordRenameListener(this, inputMoreDialog);
            inputMoreDialog.callback = changeListener;
            inputMoreDialog.show();
        } else if (view.getId() == R.id.btn_done) {
            // Login is required only when the app is not the scanner package.
            if (!AppConfig.isScannerPackage() && !UserResultData.isLogin()) {
                showLoginDialog(this);
            } else {
                // An existing Word result goes straight to the result screen without converting
                // again.
                if (hasWordResult()) {
                    Intent intent = new Intent(this, ImageWordTwoActivity.class);
                    startActivity(intent);
                } else {
                    // A known fileName means the server side has a file, so only the download step
                    // runs, saving it to pdfPath.
                    if (fileName != null) {
                        FileDownloadThread downloadThread = new FileDownloadThread(fileName, pdfPath);
                        downloadThread.start();
                    } else {
                        // checkVipCount gates the conversion with the "image2word" key and the
                        // docToWordCount quota.
                        if (checkVipCount("image2word", AppConfig.docToWordCount, "VIP_FROM_IMAGE_WORD")) {
                            // The millisecond timestamp gives each export a distinct PDF file
                            // name.
                            long fileCode = System.currentTimeMillis();
                            String finalPdfPath = FileUtils.buildOutputPath(fileCode + ".pdf");
                            if (!isUploading) {
                                isUploading = true;
                                // Progress task starts counting from 0, gets 30 as its count, and
                                // ticks every 100 ms.
                                startProgress(0, 30, 100, getString(R.string.uploading));
                                new WordExportThread(this, finalPdfPath, new ImageWordHandler(this, finalPdfPath)).start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the list JSON parses, has an "img" array and a non-empty "word"
     * array, and, with a selection set, "img" holds exactly one entry. Example: a selection is set
     * and "img" has 3 entries, so it returns false even if "word" exists. Any JSON error also
     * gives false.
     */
    public final boolean hasWordResult() {
        String openFilePath = (String) MainActivity.getAppParams(this).get("open_list_path");
        String jsonStr = FileUtils.readJsonFile(openFilePath);
        try {
            JSONObject fileJson = new JSONObject(jsonStr);
            JSONArray imageArray = fileJson.getJSONArray("img");
            if (MainActivity.getAppParams(this).get("image_selected_item") != null
                    && imageArray.length() != 1) {
                return false;
            }
            if (!fileJson.has("word")) {
                return false;
            }
            JSONArray wordArray = fileJson.getJSONArray("word");
            if (wordArray.length() == 0) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.b2);
        // Resets the shared static rectangle so a value left by an earlier screen does not carry
        // over.
        currentRectangle = unitRectangle;

        titleView = findViewById(com.yalantis.ucrop.R.id.text_title);
        pageIndicator = findViewById(com.document.cam.scanner.imagetotext.R.id.aa_);

        imageRecyclerView = findViewById(com.document.cam.scanner.imagetotext.R.id.ais);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        imageRecyclerView.setEnableScale(true);
        // 12 dp of spacing between page images, converted to pixels for this device.
        imageRecyclerView.addItemDecoration(new SpacesItemDecoration(PubDevice.dip2px(this, 12.0F)));
        imageRecyclerView.addOnScrollListener(new WordPageScrollListener(this));
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.kg).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_done)).setText(getString(hasWordResult() ? R.string.view_result : R.string.image_to_word_start));
        CommonUtils.registerEventBus(this);
        if (MainActivity.getAppParams(this).get("image_clip_list") != null) {
            clipImagePaths = (ArrayList) MainActivity.getAppParams(this).get("image_clip_list");
        } else {
            clipImagePaths = new ArrayList();
        }
        // Compared with openListPath below: the camera list resolves names in the camera folder,
        // all other lists in the image folder.
        String cameraPath = FileUtils.getCameraFilePath("camera_file");
        openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        LogHelper.appendAndLog(new StringBuilder("filePath: "), openListPath);
        fileTitle = CommonUtils.getFileTitle(openListPath);
        titleView.setText(fileTitle);
        String openListJson = FileUtils.readJsonFile(openListPath);
        ArrayList imageArray = new ArrayList();
        try {
            JSONObject pdfJson = new JSONObject(openListJson);
            JSONArray imgArray = pdfJson.getJSONArray("img");
            // A selection replaces the stored "img" names with the selected ones.
            if (MainActivity.getAppParams(this).get("image_selected_item") != null) {
                List selImageList = (List) MainActivity.getAppParams(this).get("image_selected_item");
                imgArray = new JSONArray();
                Iterator<String> iterator = selImageList.iterator();
                while (iterator.hasNext()) {
                    String fileUri = iterator.next();
                    imgArray.put(fileUri);
                }
            }
            // Applied after the selection, so a clip list wins. Example: 2 selected items and 3
            // clip paths yield the 3 clip paths.
            if (!clipImagePaths.isEmpty()) {
                imgArray = new JSONArray();
                Iterator<String> iterator = clipImagePaths.iterator();
                while (iterator.hasNext()) {
                    imgArray.put(iterator.next());
                }
            }
            AppLog.logObject("imgs: " + imgArray.toString());
            for (int i = 0; i < imgArray.length(); i++) {
                String imagePath = "";
                if (openListPath.equals(cameraPath)) {
                    imagePath = FileUtils.getCameraFilePath(imgArray.getString(i));
                } else {
                    imagePath = FileUtils.getImageFilePath(imgArray.getString(i));
                }
                String extraPath = "";
                // The suffix tried first depends on how the screen was launched; if that file is
                // missing, "_crop" is tried, and failing both the plain path is kept.
                if (isImageListLaunch()) {
                    AppLog.logObject("loadImages11111111111");
                    extraPath = imagePath + "_temp";
                } else if (isCameraLaunch()) {
                    extraPath = imagePath + "_crop";
                } else {
                    AppLog.logObject("loadImages222222");
                    extraPath = imagePath + "_edit";
                }
                // Example: an edit launch for "a.jpg" uses "a.jpg_edit" if present, else
                // "a.jpg_crop" if present, else "a.jpg".
                if (new File(extraPath).exists()) {
                    AppLog.logObject("loadImages33333333");
                    imagePath = extraPath;
                } else {
                    extraPath = imagePath + "_crop";
                    if (new File(extraPath).exists()) {
                        AppLog.logObject("loadImages4544444");
                        imagePath = extraPath;
                    }
                }
                imageArray.add(imagePath);
            }
        } catch (JSONException e) {
            // On a parse error the paths collected before it are still shown, since imagePaths is
            // assigned after the try.
            AppLog.logObject("JSONException:" + e);
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other failure keeps the paths collected so far.
        }
        imagePaths = imageArray;
        previewAdapter = new ImagePreviewAdapter(this);
        previewAdapter.imagePaths = imagePaths;
        imageRecyclerView.setAdapter(previewAdapter);

        // The indicator is set only when there is at least one page, as "1/N" for N pages.
        if (previewAdapter.getItemCount() > 0) {
            pageIndicator.setText("1/" + previewAdapter.getItemCount());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws pages on return, in case files changed while another screen was open.
        if (previewAdapter != null) {
            previewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Balances the registration done in onCreate.
        CommonUtils.unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(FileImportInfo downloadInfo) {
        // The event's extension field is compared with pdfPath and wordPath to tell which download
        // finished; an invalid event hides loading and shows a failure toast.
        if (downloadInfo.valid) {
            String extension = downloadInfo.extension;
            // PDF done: the Word file is downloaded next from filePath to an output path named
            // after the title, e.g. title "Scan" gives "Scan.docx".
            if (extension.equals(pdfPath)) {
                wordPath = FileUtils.buildOutputPath(fileTitle + ".docx");
                FileDownloadThread downloadThread = new FileDownloadThread(filePath, wordPath);
                downloadThread.start();
            } else if (extension.equals(wordPath)) {
                AppLog.logObject("onDownload: " + extension);
                // Created on the main thread, since this subscriber runs in MAIN mode, so
                // handleMessage also runs there and may touch views.
                Handler handler = new Handler() {
                    @Override
                    public final void handleMessage(@NonNull Message msg) {
                        List<Bitmap> bitmaps = (List<Bitmap>) msg.obj;
                        ImageWordOneActivity activity = ImageWordOneActivity.this;
                        AppLog.logObject("createDoc1: " + bitmaps.size());
                        String openFilePath = (String) MainActivity.getAppParams(activity).get("open_list_path");
                        String jsonStr = FileUtils.readJsonFile(openFilePath);
                        try {
                            JSONObject fileJson = new JSONObject(jsonStr);
                            AppLog.logObject("createDoc2: " + fileJson.getJSONArray("img").length());
                            JSONArray wordArray = new JSONArray();
                            int i = 0;
                            // With a selection, one page image is saved per selected item, up to
                            // the number of pages the rendered PDF has.
                            if (MainActivity.getAppParams(activity).get("image_selected_item") != null) {
                                List selImageList = (List) MainActivity.getAppParams(activity).get("image_selected_item");
                                // Saves at most as many pages as there are selected items.
                                // Example: 2 selected, PDF with 5 pages, so 2 images are saved.
                                for (; i < selImageList.size() && i < bitmaps.size(); i++) {
                                    String imageName = FileUtils.createImageName();
                                    FileUtils.saveBitmap(FileUtils.getImageFilePath(imageName), bitmaps.get(i));
                                    wordArray.put(imageName);
                                }
                            } else {
                                // Without a selection every rendered page is saved.
                                for (; i < bitmaps.size(); i++) {
                                    String imageName = FileUtils.createImageName();
                                    FileUtils.saveBitmap(FileUtils.getImageFilePath(imageName), bitmaps.get(i));
                                    wordArray.put(imageName);
                                }
                            }
                            // Writing these keys back makes hasWordResult return true the next
                            // time this list is opened.
                            fileJson.put("word_path", activity.wordPath);
                            fileJson.put("pdf_path", activity.pdfPath);
                            fileJson.put("word", wordArray);
                            FileUtils.writeJsonFile(openFilePath, fileJson.toString());
                            activity.hiddenLoading();
                            activity.startActivity(new Intent(activity, ImageWordTwoActivity.class));
                            // This screen is closed so back from the result screen does not return
                            // here.
                            activity.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Rendering runs off the main thread; the bitmaps are copied into a new list and
                // posted to the handler above.
                new Thread() {
                    @Override
                    public final void run() {
                        ArrayList<Bitmap> bitmaps = new ArrayList<>();
                        ArrayList<Bitmap> bitmapList = (ArrayList<Bitmap>) PdfUtils.renderPdfPages(pdfPath, new PageConvert() {

                            // Per-page progress from rendering is ignored.
                            @Override
                            public void pageChanged(int table, int page, int total) {

                            }
                        });
                        for (Bitmap bitmap : bitmapList) {
                            bitmaps.add(bitmap);
                        }
                        Message msg = new Message();
                        msg.obj = bitmaps;
                        handler.sendMessage(msg);
                    }
                }.start();
            }
        } else {
            hiddenLoading();
            ToastUtils.showToast(R.string.convert_fail, this);
        }
    }

    /**
     * Stops the progress timer before the failure toast, so the progress does not keep ticking,
     * hides loading and shows that the conversion failed.
     */
    public void showConvertFail() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        hiddenLoading();
        ToastUtils.showErrorToast(R.string.convert_fail, this);
    }

    // Polls the conversion status for the given key; gives up after 30 attempts.
    public static void requestIdentify(int sucessCount, ImageWordOneActivity activity, String key) {
        // Attempts numbered 0 to 30 send a request; 31 ends with showConvertFail. The callback
        // gets the count, activity and key so it can call again.
        AppLog.logObject("key:" + key + ",count = " + sucessCount);
        if (sucessCount > 30) {
            activity.showConvertFail();
        } else {

            ImageWordResponseCallback callback = new ImageWordResponseCallback(sucessCount, activity, key);
            // The status URL is the convert-status base URL with the key appended.
            String checkUrl = StringHelper.appendBoth(new StringBuilder(), ApiUrls.tiConvertStatusUrl, key);
            HashMap<String, String> textParamMap = new HashMap<>();
            textParamMap.put("token", UserResultData.getToken());
            // Sends the user token and a force flag as query parameters.
            textParamMap.put("isforceIdentify", "1");
            HttpClient2.getWithParams(activity, checkUrl, textParamMap, callback);
        }
    }

    public final void startProgress(final int sucessCount, final int count, final int period, final String tip) {
        // Cancels a running timer first, so two tasks never update the same progress.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        // A one-element array lets the timer task change the shared counter, which starts at
        // sucessCount.
        final int[] delayCount = {sucessCount};
        // First run at once, then every period milliseconds.
        progressTimer.schedule(new ProgressTimerTask(this, delayCount, count, tip), 0, period);
    }

}
