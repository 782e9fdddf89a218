/*
 * Base activity for the scanner screens. It gates paid features behind VIP status and per-day
 * usage counters, and turns scanned documents into files that can be shared, printed or saved.
 * Counters live in SettingsStore under keys built by todayKey (feature name plus today's
 * yyyyMMdd), so each limit starts again when the local date changes. A document is a JSON file
 * whose "img" array names its page images; getImages and its variants resolve each name to the
 * _edit copy, else the _crop copy, else the raw image. The two share dialogs route each button to
 * a producer that does its file work on a background thread and reports back through a Handler
 * created on the calling thread. The multi-document PDF loops share pdfPathList and use its size
 * as their position, so it has to be emptied before each run.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.channel2.AppConfig;
import app.config.CrashReportHelper;
import app.document.ApiRequests;
import app.document.EventBus;
import app.document.FileCheckUtils;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.ImageSaver;
import app.document.OcrHelper;
import app.document.PackageInfoUtils;
import app.document.PdfExporter;
import app.document.PdfPrintAdapter;
import app.document.SettingsStore;
import app.document.ToastUtils;
import app.document.ViewUtils;
import app.log.Logger;
import app.ui.AdEventDispatcher;
import app.ui.Utils;
import app.constants.AppConstants;
import prefs.AppSettings;
import statusbar.StatusBarMode;
import statusbar.StatusBarUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SavedFilePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.share.ShareTask;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Rectangle;
import com.me.maccount.PaySEventUtils;
import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.channel.activity.LibLoginBindPhoneActivity;
import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.channel.activity.LibVipActivity3;
import com.obmeren.channel.activity.LibVipActivityV2;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;
import com.yalantis.ucrop.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends LibBaseActivity {
    /**
     * Guards createPdfToLocal against starting a second export while one is running. It is set on
     * entry and cleared first thing in that export's result handler, on success and on failure
     * alike.
     */
    private boolean exportRun;
    /**
     * Output PDF paths of the running multi-document export. createPdf and createPdfPerOne read
     * its size as the index of the next document, so callers clear it before starting. doZip
     * replaces the list object itself, and doPdfZip(null) zips whatever it holds at that moment.
     */
    public List<String> pdfPathList;
    public List<String> pdfPathList2;
    /**
     * The path list the latest share or shareSelect dialog was opened with. The dialog listeners
     * read it back when a button is pressed, for example to pass the first entry on as
     * open_list_path or to feed the per-document PDF zip.
     */
    private List<String> beforeList;

    public BaseActivity() {
        this.pdfPathList = new ArrayList();
        this.pdfPathList2 = new ArrayList();
    }

    /**
     * Records one finished conversion of the given type against today's counter. "doc", "xls" and
     * "ppt" bump pdf_word, pdf_excel and pdf_ppt, which checkPdfWord, checkPdfExcel, checkPdfPPT
     * and getRemainCount read. "shijuan" and "image2word" have keys of the same name. Any other
     * type, including null, changes nothing. Being static, it uses the application instance as its
     * context. For example, convertCountSave("xls") with a stored 0 under pdf_excel_yyyyMMdd
     * stores 1.
     */
    public static void convertCountSave(final String type) {
        Logger.logObject("type===:" + type);
        if ("doc".equals(type)) {
            String importWordKey = BaseActivity.todayKey("pdf_word");
            int word2Pdf = SettingsStore.getInt(PubBaseApplication.instance, importWordKey);
            SettingsStore.saveIntAndTrackAd(PubBaseApplication.instance, word2Pdf + 1, importWordKey);
        } else if ("xls".equals(type)) {
            String importExcelKey = BaseActivity.todayKey("pdf_excel");
            int excel2Pdf = SettingsStore.getInt(PubBaseApplication.instance, importExcelKey);
            SettingsStore.saveIntAndTrackAd(PubBaseApplication.instance, excel2Pdf + 1, importExcelKey);
        } else if ("ppt".equals(type)) {
            String importPptKey = BaseActivity.todayKey("pdf_ppt");
            int ppt2Pdf = SettingsStore.getInt(PubBaseApplication.instance, importPptKey);
            SettingsStore.saveIntAndTrackAd(PubBaseApplication.instance, ppt2Pdf + 1, importPptKey);
        } else if ("shijuan".equals(type)) {
            String shijuankey = BaseActivity.todayKey("shijuan");
            int shijuanCount = SettingsStore.getInt(PubBaseApplication.instance, shijuankey);
            SettingsStore.saveIntAndTrackAd(PubBaseApplication.instance, shijuanCount + 1, shijuankey);
        } else if ("image2word".equals(type)) {
            String shijuankey = BaseActivity.todayKey("image2word");
            int shijuanCount = SettingsStore.getInt(PubBaseApplication.instance, shijuankey);
            SettingsStore.saveIntAndTrackAd(PubBaseApplication.instance, shijuanCount + 1, shijuankey);
        }
    }

    // Creates one PDF per document, calling itself again until every document is done, then zips them.
    private void createPdf(List<String> listTemp, String originTime) {
        if (listTemp == null || listTemp.size() == 0) {
            return;
        }
        // The number of PDFs already finished is the index of the next document, so pdfPathList
        // must start empty. With three documents the steps read indexes 0, 1 and 2; after the
        // third handler call the size equals 3 and the zip step runs.
        final String image_vertional_path = listTemp.get(pdfPathList.size());
        // With an originTime, the PDF name comes from AdEventDispatcher.passwordKey applied to the
        // document path and ".pdf". Without one, it is a fresh EventBus.newFileName name with .pdf
        // in the file directory.
        final String name = originTime != null ? AdEventDispatcher.passwordKey(image_vertional_path, ".pdf") : FileUtils.getFilePath(EventBus.newFileName() + ".pdf");
        showLoading();
        // This Handler is created on the calling thread, so handleMessage, the bookkeeping and the
        // next recursive step all run back on that thread and never on the worker.
        final Handler handler = new Handler() {
            @Override
            public final void handleMessage(@NonNull Message msg) {
                // The name is recorded whatever the worker's outcome, so a document whose
                // generation threw still advances the loop instead of stalling it.
                pdfPathList.add(name);
                if (pdfPathList.size() == listTemp.size()) {
                    // doPdfZip treats a non-null originTime as a path to zip. When it is set, that
                    // file or folder is archived instead of the collected pdfPathList entries.
                    doPdfZip(originTime);
                } else {
                    createPdf(listTemp, originTime);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> images = getImages(image_vertional_path);
                    Rectangle pageRect = new Rectangle(0.0F, 0.0F, 1.0F, 1.0F);
                    // Unlike createPdfToLocal, the boolean argument here is fixed at false rather
                    // than tied to the user's VIP status.
                    PdfExporter.createPdf(BaseActivity.this, name, pageRect, images, null, false, 0.0F, 0, "", AppConstants.defaultSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sent after success or failure alike, so each document produces exactly one
                // handler call and one step of the loop.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Builds one single-page PDF per image path, all on a single worker thread, zips them into a
     * new temp file and shares the zip. Unlike createPdf it neither reads nor fills pdfPathList.
     * Each PDF is named after its image's base name in the file directory, so two images with the
     * same base name write the same PDF path and the zip gets that path twice.
     */
    private void createPdfPer(List<String> listTemp, String originTime) {
        if (listTemp == null || listTemp.size() == 0) {
            return;
        }
        Logger.logObject("createPdfPer: " + listTemp.toString());

        showLoading();
        final Handler handler = new Handler() {
            @Override
            public final void handleMessage(@NonNull Message msg) {
                // Any message hides the spinner. A message without obj, which is what the catch
                // sends, counts as failure and shows an export-failed toast.
                hiddenLoading();
                String path = (String) msg.obj;
                if (path == null) {
                    ToastUtils.showToastLong(BaseActivity.this, "导出失败");
                    return;
                }
                // The single-path shareFile picks the MIME type from the zip's extension.
                shareFile(path);
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<String> pdfList = new ArrayList<>();
                    for (int i = 0; i < listTemp.size(); i++) {
                        String path = listTemp.get(i);
                        // Prefers the edited copy, then the cropped copy, then the original: the
                        // same order getImages uses.
                        String editPath = path + "_edit";
                        File file = new File(editPath);
                        if (file.exists()) {
                            path = path + "_edit";
                        } else {
                            File cropFile = new File(path + "_crop");
                            if (cropFile.exists()) {
                                path = path + "_crop";
                            }
                        }
                        ArrayList<String> imageList = new ArrayList<>();
                        imageList.add(path);
                        String name = FileUtils.getFilePath(EventBus.newFileName());
                        // Only the directory part of a freshly generated path is kept. For
                        // example, a generated path dir/abc becomes dir/ plus the image's base
                        // name plus .pdf.
                        String new_name = name.substring(0, name.lastIndexOf("/") + 1) + FileUtils.getBaseName(path) + ".pdf";
                        Rectangle pageRect = new Rectangle(0.0F, 0.0F, 1.0F, 1.0F);
                        PdfExporter.createPdf(BaseActivity.this, new_name, pageRect, imageList, null, false, 0.0F, 0, "", AppConstants.defaultSize);
                        pdfList.add(new_name);
                    }

                    String zipPath = FileUtils.getTempPath(EventBus.newTempName() + ".zip");
                    EventBus.zipFiles(zipPath, pdfList, false);
                    Logger.logObject("createPdfPer : " + pdfList.toString());
                    Message message = new Message();
                    message.obj = zipPath;
                    // obj carries the zip path, which the handler tells apart from the failure
                    // message by its being non-null.
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    // what=1 with no obj; the handler sees a null path and reports failure.
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    /**
     * Same step-by-step loop as createPdf, but makes one PDF per document. Only the images whose
     * names are in selectedNames go into it, and the PDF is named after the document's base name.
     */
    private void createPdfPerOne(List<String> listTemp, List<String> selectedNames) {
        if (listTemp == null || listTemp.size() == 0) {
            return;
        }
        // The size of pdfPathList is again the index of the next document, so sharePdfZipPerOne
        // clears it before the first call.
        final String image_vertional_path = listTemp.get(pdfPathList.size());
        // Named only by the document's base name in the file directory. Two documents with the
        // same base name therefore share one PDF path.
        final String name = FileUtils.getFilePath(FileUtils.getBaseName(image_vertional_path) + ".pdf");
        showLoading();
        final Handler handler = new Handler() {
            @Override
            public final void handleMessage(@NonNull Message msg) {
                pdfPathList.add(name);
                if (pdfPathList.size() == listTemp.size()) {
                    // A null argument makes doPdfZip zip the collected pdfPathList.
                    doPdfZip(null);
                } else {
                    createPdfPerOne(listTemp, selectedNames);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    // Only pages whose raw names are in selectedNames are included. A document
                    // with none of them selected still gets a PDF call, with an empty image list.
                    List<String> images = getSelectedImages(image_vertional_path, selectedNames);
                    Rectangle pageRect = new Rectangle(0.0F, 0.0F, 1.0F, 1.0F);
                    PdfExporter.createPdf(BaseActivity.this, name, pageRect, images, null, false, 0.0F, 0, "", AppConstants.defaultSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Writes a single PDF of all the given images to imgPath, then shows the saved-file popup. It
     * uses the page rectangle currently held in PDFPreviewRecycleActivity.currentRect and passes
     * true for the boolean argument only for non-VIP users. While an export is running, further
     * calls return without any feedback.
     */
    private void createPdfToLocal(List<String> imgList, String imgPath) {
        if (this.exportRun) {
            return;
        } else {
            this.exportRun = true;
            this.showLoading();
            Handler handler = new Handler() {
                @Override
                public final void handleMessage(@NonNull Message msg) {
                    // Cleared before anything else, so a failed export doesn't block later ones.
                    BaseActivity.this.exportRun = false;
                    BaseActivity.this.hiddenLoading();
                    // 0 means success. The two catches send 1.
                    if (msg.what != 0) {
                        ToastUtils.showToastLong(BaseActivity.this, "保存失败");
                        return;
                    }
                    BaseActivity.this.showSavePdfDialog(imgPath);
                }
            };
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Only IOException and BadElementException are caught. Each sends 1 and
                        // returns, so the success message isn't sent as well.
                        PdfExporter.createPdf(BaseActivity.this, imgPath, PDFPreviewRecycleActivity.currentRect, imgList, null, !UserResultData.isVip(), 0.0F, 0, "", AppConstants.defaultSize);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                        return;
                    } catch (BadElementException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                        return;
                    }

                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    /**
     * Publishes the base names of the given paths into MainActivity's app params under
     * image_clip_list. This runs just before toWord starts its activity.
     */
    private void dealSelect(List<String> listTemp) {
        ArrayList<String> nameList = new ArrayList<>();
        for (String path : listTemp) {
            nameList.add(FileUtils.getBaseName(path));
        }
        MainActivity.getAppParams(this).put("image_clip_list", nameList);
    }

    private String getMimeType(List<String> listTemp) {
        if (listTemp == null || listTemp.size() <= 0) {
            return "file/*";
        } else {
            String extension = FileCheckUtils.getFileExtension(listTemp.get(0));
            if (extension == null) {
                return "file/*";
            } else {
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return mimeType != null && !mimeType.isEmpty() ? mimeType : "file/*";
            }
        }
    }

    /** The documents' raw image names (as getSelectedImages matches them) of the chosen page paths. */
    private List<String> getSelImgs(List<String> selectedImgs) {
        ArrayList<String> simpleImgs = new ArrayList<>();
        for (String path : selectedImgs) {
            // Strips one trailing _edit or _crop from the file name. For example, dir/img1_crop
            // becomes img1, the raw form kept in a document's img array.
            simpleImgs.add(FileUtils.getFileName(path).replaceAll("(_edit|_crop)$", ""));
        }
        return simpleImgs;
    }

    /**
     * Expands document paths into their page images first. A plain image list is passed on as it
     * is.
     */
    private void groupShareImage(List<String> listTemp, boolean isDoc) {
        List<String> images;
        if (isDoc) {
            images = getImages(listTemp);
        } else {
            images = listTemp;
        }
        shareImage(images);
    }

    /**
     * Hands the images to PDFPreviewRecycleActivity rather than building a PDF here. Precondition:
     * a non-document list must be an ArrayList, or the cast throws ClassCastException; getImages
     * already returns one.
     */
    private void groupSharePdf(List<String> listTemp, boolean isDoc, String name) {

        ArrayList<String> imageList;
        if (isDoc) {
            List<String> images = getImages(listTemp);
            imageList = (ArrayList<String>) images;
        } else {
            imageList = (ArrayList<String>) listTemp;
        }

        Intent intent = new Intent(this, PDFPreviewRecycleActivity.class);
        intent.putStringArrayListExtra("image_list", imageList);
        intent.putExtra("pdf_name", name);
        startActivity(intent);
    }

    /**
     * Builds one plain-text string for all the documents: each title, then each page's words.
     * Pages with stored text in the document JSON's text map use it directly; the others go
     * through OCR one at a time. checkText runs first and may use up a daily text allowance or
     * open the login or VIP dialog. An empty result shows the network-error toast instead of
     * sharing.
     */
    private void groupShareText(List<String> docPathList, String docName) {
        if (!this.checkText()) {
            return;
        }
        this.showLoading();
        final Handler handler = new Handler() {
            @Override
            public final void handleMessage(@NonNull Message msg) {
                BaseActivity.this.hiddenLoading();
                String resultText = (String) msg.obj;
                if (!TextUtils.isEmpty(resultText)) {
                    BaseActivity.this.shareText(docName, resultText);
                } else {
                    ToastUtils.showToastRes(R.string.net_error, BaseActivity.this.mActivity);
                }

            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    // A one-element array so that the anonymous OCR callback can append to the
                    // same string the loop builds.
                    final String[] resultText = new String[]{""};
                    for (String docPath : docPathList) {
                        // Documents are separated by three newlines, with none before the first.
                        // For example, two documents give title1, then its pages, then \n\n\n and
                        // title2.
                        if (!resultText[0].equals("")) {
                            resultText[0] += "\n\n\n";
                        }
                        resultText[0] += FileUtils.getDocTitle(docPath);

                        String jsonString = FileUtils.readDocJson(docPath);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONArray jsonArray = jsonObject.getJSONArray("img");
                        JSONObject textObject;
                        if (jsonObject.has("text")) {
                            textObject = jsonObject.getJSONObject("text");
                        } else {
                            textObject = new JSONObject();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String baseName = jsonArray.getString(i);
                            String key = baseName;
                            // Use the stored text when present, otherwise run OCR on the image
                            if (textObject.has(key) && !textObject.getString(key).equals("")) {
                                if (!resultText[0].equals("")) {
                                    resultText[0] += "\n";
                                }
                                // pageWords unwraps a stored JSON result to its text field. Plain
                                // stored text passes through unchanged.
                                resultText[0] += pageWords(textObject.getString(key));
                            } else {
                                String path = FileUtils.getImagePath(jsonArray.getString(i));
                                File file = new File(path + "_edit");
                                if (file.exists()) {
                                    path = path + "_edit";
                                } else {
                                    File cropFile = new File(path + "_crop");
                                    if (cropFile.exists()) {
                                        path = path + "_crop";
                                    }
                                }
                                String ocrUrl;
                                // A per-document api_url overrides the built-in OCR endpoint.
                                if (jsonObject.has("api_url")) {
                                    ocrUrl = jsonObject.getString("api_url");
                                } else {
                                    ocrUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token=";
                                }
                                // Each page's words are added before the next page, also when the service answers later.
                                final java.util.concurrent.CountDownLatch answered = new java.util.concurrent.CountDownLatch(1);
                                // The callback may run on another thread. The worker blocks on the
                                // latch until it has added this page's words.
                                OcrHelper.recognizeText(BaseActivity.this, ocrUrl, path, new HttpClient2.ResponseCallback() {
                                    @Override
                                    public final void onResponse(String response, Throwable error) {
                                        if (!resultText[0].equals("")) {
                                            resultText[0] = Utils.appendTwo(new StringBuilder(), resultText[0], "\n");
                                        }
                                        String words = "";
                                        try {
                                            // A failed request or an unparseable response leaves
                                            // words empty, so the page adds only its newline
                                            // separator.
                                            words = pageWords(OcrHelper.parseOcrResult(new JSONObject(response)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        resultText[0] = Utils.appendTwo(new StringBuilder(), resultText[0], words);
                                        answered.countDown();
                                    }
                                });
                                answered.await();
                            }
                        }
                    }
                    Message message = new Message();
                    message.obj = resultText[0];
                    handler.sendMessage(message);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    handler.sendEmptyMessage(1);
                    Logger.logErrorWithThrowable("异常了", ex);
                }
            }
        }.start();
    }

    /**
     * A page's text that starts with a brace is a serialized ResultData (as ImageTextLoader reads
     * it); its words are the "text" field.
     */
    private static String pageWords(String text) throws JSONException {
        // For example, {"text":"abc"} yields abc and a missing field yields an empty string. Text
        // not starting with a brace is returned unchanged, and brace-led text that isn't valid
        // JSON throws JSONException to the caller.
        return text.startsWith("{") ? new JSONObject(text).optString("text") : text;
    }

    /**
     * Generic counter bump: reads key_yyyyMMdd and stores it plus one, the same step the check
     * methods and convertCountSave take for their own keys.
     */
    public static void incTodayUse(String key) {
        String todayKey = todayKey(key);
        int wordCount = SettingsStore.getInt(PubBaseApplication.instance, todayKey);
        SettingsStore.saveIntAndTrackAd(PubBaseApplication.instance, wordCount + 1, todayKey);
    }

    /**
     * Opens the system document picker for any openable type, starting at a fixed primary-storage
     * location rather than at the given file. If no activity handles the intent, an open-failed
     * toast is shown instead.
     */
    private void openFile(String pdfPath) {
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:smw");
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra("android.provider.extra.INITIAL_URI", uri);

        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToastLong(this, "打开失败");
        }
    }

    /**
     * checkVip sends non-VIP users to the VIP screen. An empty selection gets a select-images
     * toast.
     */
    private void saveToAlbum(List<String> pathList) {
        if (!checkVip()) {
            return;
        }

        if (pathList.size() == 0) {
            ToastUtils.showToastLong(this, "请选择需要保存的图片");
            return;
        }

        showLoading();

        Handler handler = new Handler() {
            @Override
            public final void handleMessage(@NonNull Message msg) {
                hiddenLoading();
                ToastUtils.showToastLong(BaseActivity.this, "保存成功");
            }
        };

        new Thread() {
            @Override
            public void run() {
                // Each image is decoded through FileUtils.loadScaledBitmap and saved one by one on
                // the worker. The success toast follows once the loop ends, whatever each
                // individual save did.
                for (String path : pathList) {
                    Bitmap bitmap = FileUtils.loadScaledBitmap(2448, path);
                    ImageSaver.saveToAlbum(BaseActivity.this, bitmap);
                }

                handler.sendEmptyMessage(0);
            }
        }.start();

    }

    private void toWord() {
        Intent intent = new Intent(this, ImageWordOneActivity.class);
        startActivity(intent);
    }

    /**
     * Per-day key: for example, todayKey("text") gives text_ followed by today's date as yyyyMMdd.
     * It is built from the default time zone, so counters roll over at local midnight. A new
     * formatter is made on each call.
     */
    public static String todayKey(String key) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return Utils.concatThree(key, "_", df.format(new Date()));
    }

    /**
     * Unlike checkVipCount, this call uses up an allowance: a non-VIP user below
     * AppConfig.vipBatchCount has the "more" counter bumped on the same call. With a limit of 3,
     * the first three calls of the day store 1, 2 and 3 and pass; the fourth reads 3 and opens the
     * VIP dialog. vipType is set before the early return, so it is set even when VIP checking is
     * off.
     */
    public boolean checkBatchCount() {
        this.vipType = 4;
        int usable;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (!UserResultData.isVip(this)) {
                String todayKey = todayKey("more");
                int batchCount = SettingsStore.getInt(this, todayKey);
                if (batchCount >= AppConfig.vipBatchCount) {
                    usable = 0;
                } else {
                    usable = 1;
                    SettingsStore.saveIntAndTrackAd(this, batchCount + 1, todayKey);
                }
            } else {
                usable = 1;
            }

            if (usable == 0) {
                this.showVipDialog("VIP_FROM_IMAGE_ANNOT");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Prompts only when VIP checking is on and a VIP user has no stored phone. No listeners are
     * passed, so the dialog's bind button opens the bind-phone screen.
     */
    public void checkBindPhone() {
        if (UserResultData.isVip() && AppConfig.checkVip && TextUtils.isEmpty(UserResultData.getUserPhone(this))) {
            this.showBindTipDialog(this.mActivity, this.getResources().getString(com.me.maccount.R.string.bind_msg_c), this.getResources().getString(com.me.maccount.R.string.bind_cancel), null, null);
        }

    }

    /**
     * Read-only check: the excel counter is bumped by image2ExcelSuccess after a conversion, not
     * here. A non-VIP user passes while today's count is below AppConfig.vipExcelType.
     */
    public boolean checkExcel() {
        this.vipType = 2;
        boolean resultFlag;
        int excelCount;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (UserResultData.isVip(this)) {
                resultFlag = true;
            } else {
                String todayKey = todayKey("excel");
                excelCount = SettingsStore.getInt(this, todayKey);
                resultFlag = excelCount < AppConfig.vipExcelType;
            }

            if (!resultFlag) {
                this.showVipDialog("VIP_FROM_EXCEL");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Non-VIP users get one excel_pdf use a day. The counter is bumped on every non-VIP call
     * before the result is decided, so the call that passes also records the use. For example, the
     * first call reads 0, stores 1 and passes; the second reads 1, stores 2 and opens the dialog.
     */
    public boolean checkExcel2Pdf() {
        this.vipType = 7;
        boolean b;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (UserResultData.isVip(this)) {
                b = true;
            } else {
                String todayKey = todayKey("excel_pdf");
                int importWordCount = SettingsStore.getInt(this, todayKey);
                b = importWordCount < 1;
                SettingsStore.saveIntAndTrackAd(PubBaseApplication.instance, importWordCount + 1, todayKey);
            }

            if (!b) {
                this.showVipDialog("VIP_FROM_EXCEL_TO_PDF");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Read-only: one use a day of the pdf_excel counter, which convertCountSave("xls") bumps. It
     * opens the dialog with the same VIP_FROM_PDF_TO_WORD source as the PPT and Word checks.
     */
    public boolean checkPdfExcel() {
        this.vipType = 4;
        boolean resultFlag;
        int importWordCount;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (UserResultData.isVip(this)) {
                resultFlag = true;
            } else {
                String todayKey = todayKey("pdf_excel");
                importWordCount = SettingsStore.getInt(this, todayKey);
                resultFlag = importWordCount < 1;
            }

            if (!resultFlag) {
                this.showVipDialog("VIP_FROM_PDF_TO_WORD");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Read-only: one use a day of the pdf_ppt counter, which convertCountSave("ppt") bumps.
     */
    public boolean checkPdfPPT() {
        this.vipType = 5;
        boolean resultFlag;
        int importWordCount;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (UserResultData.isVip(this)) {
                resultFlag = true;
            } else {
                String todayKey = todayKey("pdf_ppt");
                importWordCount = SettingsStore.getInt(this, todayKey);
                resultFlag = importWordCount < 1;
            }

            if (!resultFlag) {
                this.showVipDialog("VIP_FROM_PDF_TO_WORD");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Read-only: the limit comes from AppConfig.vipPdfWordType, and the pdf_word counter is bumped
     * by convertCountSave("doc").
     */
    public boolean checkPdfWord() {
        this.vipType = 3;
        boolean resultFlag;
        int importWordCount;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (!UserResultData.isVip(this)) {
                String todayKey = todayKey("pdf_word");
                importWordCount = SettingsStore.getInt(this, todayKey);
                resultFlag = importWordCount < AppConfig.vipPdfWordType;
            } else {
                resultFlag = true;
            }

            if (!resultFlag) {
                this.showVipDialog("VIP_FROM_PDF_TO_WORD");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Same pattern as checkExcel2Pdf with the ppt_pdf counter: one daily use, counted on every
     * non-VIP call before the decision.
     */
    public boolean checkPpt2Pdf() {
        this.vipType = 8;
        boolean b;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (UserResultData.isVip(this)) {
                b = true;
            } else {
                String todayKey = todayKey("ppt_pdf");
                int importWordCount = SettingsStore.getInt(this, todayKey);
                b = importWordCount < 1;
                SettingsStore.saveIntAndTrackAd(PubBaseApplication.instance, importWordCount + 1, todayKey);
            }

            if (!b) {
                this.showVipDialog("VIP_FROM_PPT_TO_PDF");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Read-only. The shijuan counter is bumped by convertCountSave("shijuan"), and the daily limit
     * is AppConfig.vipShijuanVersion.
     */
    public boolean checkSJ() {
        this.vipType = 5;
        int usable;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (!UserResultData.isVip(this)) {
                int shijuanCount = SettingsStore.getInt(this, todayKey("shijuan"));
                Logger.logObject(Utils.concatStringInt("today_use:", shijuanCount, ", ").append(AppConfig.vipShijuanVersion).toString());
                if (shijuanCount >= AppConfig.vipShijuanVersion) {
                    usable = 0;
                } else {
                    usable = 1;
                }
            } else {
                usable = 1;
            }

            if (usable == 0) {
                this.showVipDialog("VIP_FROM_SHIJUAN");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Login is checked first. When ocrApiType is 2 outside the scanner package, a logged-out user
     * gets the login dialog and nothing is counted. A non-VIP user below vipTextType uses up one
     * allowance on this call.
     */
    public boolean checkText() {
        if (AppConfig.ocrApiType == 2 && !AppConfig.isScannerPackage() && !UserResultData.isLogin()) {
            this.showLoginDialog(this);
            return false;
        } else {
            this.vipType = 1;
            int usable;
            if (!AppConfig.checkVip) {
                return true;
            } else {
                if (!UserResultData.isVip(this)) {
                    String todayKey = todayKey("text");
                    int shijuanCount = SettingsStore.getInt(this, todayKey);
                    if (shijuanCount >= AppConfig.vipTextType) {
                        usable = 0;
                    } else {
                        usable = 1;
                        SettingsStore.saveIntAndTrackAd(this, shijuanCount + 1, todayKey);
                    }
                } else {
                    usable = 1;
                    // As a side effect for VIP users outside the scanner package, an auto_detect
                    // OCR language is switched to CHN_ENG.
                    if (!AppConfig.isScannerPackage() && "auto_detect".equals(CrashReportHelper.language)) {
                        CrashReportHelper.language = "CHN_ENG";
                    }
                }

                if (usable == 0) {
                    this.showVipDialog("VIP_FROM_TEXT");
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Read-only: two image_trans uses a day for non-VIP users.
     */
    public boolean checkTrans() {
        this.vipType = 21;
        boolean resultFlag;
        int importWordCount;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (UserResultData.isVip(this)) {
                resultFlag = true;
            } else {
                String todayKey = todayKey("image_trans");
                importWordCount = SettingsStore.getInt(this, todayKey);
                resultFlag = importWordCount < 2;
            }

            if (!resultFlag) {
                this.showVipDialog("VIP_FROM_IMAGE_TRANS");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * The empty prompt means no toast is shown before the VIP screen opens.
     */
    public boolean checkVip() {
        return this.checkVip("");
    }

    /**
     * Uses the a_v_content string as the dialog's count text.
     */
    public boolean checkVipCount(String key, int vipCount, String vipFrom) {
        return this.checkVipCount(key, vipCount, this.getString(R.string.a_v_content), vipFrom);
    }

    /**
     * Read-only: one watermark_removal use a day for non-VIP users.
     */
    public boolean checkWatermarkRemoval() {
        this.vipType = 21;
        boolean resultFlag;
        int importWordCount;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (UserResultData.isVip(this)) {
                resultFlag = true;
            } else {
                String todayKey = todayKey("watermark_removal");
                importWordCount = SettingsStore.getInt(this, todayKey);
                resultFlag = importWordCount < 1;
            }

            if (!resultFlag) {
                this.showVipDialog("VIP_FROM_WATER_MARK_REMOVAL");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Same pattern as checkExcel2Pdf with the word_pdf counter: one daily use, counted on every
     * non-VIP call before the decision.
     */
    public boolean checkWord2Pdf() {
        this.vipType = 6;
        boolean b;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (UserResultData.isVip(this)) {
                b = true;
            } else {
                String todayKey = todayKey("word_pdf");
                int importWordCount = SettingsStore.getInt(this, todayKey);
                b = importWordCount < 1;
                SettingsStore.saveIntAndTrackAd(PubBaseApplication.instance, importWordCount + 1, todayKey);
            }

            if (!b) {
                this.showVipDialog("VIP_FROM_WORD_TO_PDF");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Read-only: twenty work_check uses a day for non-VIP users.
     */
    public boolean checkWorkCheck() {
        this.vipType = 21;
        boolean resultFlag;
        int importWordCount;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (UserResultData.isVip(this)) {
                resultFlag = true;
            } else {
                String todayKey = todayKey("work_check");
                importWordCount = SettingsStore.getInt(this, todayKey);
                resultFlag = importWordCount < 20;
            }

            if (!resultFlag) {
                this.showVipDialog("VIP_FROM_WORK_CHECK");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Zips pdfPathList as it stands.
     */
    public void doPdfZip() {
        this.doPdfZip(null);
    }

    /**
     * Stores the caller's list object itself. A later pdfPathList.clear() from another export
     * therefore empties the caller's list too.
     */
    public void doZip(List<String> list) {
        this.pdfPathList = list;
        this.doPdfZip();
    }

    /**
     * Decodes each image at full size. A path BitmapFactory can't decode adds null, so the result
     * keeps one slot per input path.
     */
    public List<Bitmap> getBitmaps(List<String> pathList) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (String path : pathList) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            bitmaps.add(bitmap);
        }

        return bitmaps;
    }

    /**
     * Empty when the activity wasn't started for a result, because getCallingActivity is null
     * then. The isXLaunch checks are false in that case.
     */
    public String getCallActivity() {
        ComponentName cn = this.getCallingActivity();
        String activityName = "";
        if (cn != null) {
            activityName = cn.getClassName();
        }
        return activityName;
    }

    /**
     * Depth-first walk that appends every non-PDF file to lists and returns that same list.
     * Precondition: path must be a listable directory, since listFiles returns null otherwise.
     */
    public List<String> getFolderPathList(List<String> lists, String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        for (File child : files) {
            String temPath = child.getPath();
            if (child.isDirectory()) {
                getFolderPathList(lists, temPath);
            } else if (!temPath.endsWith(".pdf")) {
                lists.add(temPath);
            }
        }

        return lists;
    }

    /**
     * Resolves each page to its _edit copy, else its _crop copy, else the raw image, document by
     * document and in img order. A JSON error stops the whole walk and returns the pages gathered
     * so far.
     */
    public List<String> getImages(List<String> jsonList) {
        ArrayList<String> result = new ArrayList<>();
        try {
            for (String docPath : jsonList) {
                String jsonString = FileUtils.readDocJson(docPath);
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("img");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String path = FileUtils.getImagePath(jsonArray.getString(i));
                    File file = new File(path + "_edit");
                    if (file.exists()) {
                        path = path + "_edit";
                    } else {
                        File cropFile = new File(path + "_crop");
                        if (cropFile.exists()) {
                            path = path + "_crop";
                        }
                    }

                    result.add(path);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Matches selectedImgs against the raw names in img, without _edit or _crop, which is why
     * getSelImgs strips those suffixes. A JSON error returns whatever was gathered before it.
     */
    public List<String> getSelectedImages(String docPath, List<String> selectedImgs) {
        Logger.logObject("getImages docPath:" + docPath);
        ArrayList<String> result = new ArrayList<>();
        try {
            String jsonString = FileUtils.readDocJson(docPath);
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            for (int i = 0; i < jsonArray.length(); i++) {
                String imgName = jsonArray.getString(i);
                if (selectedImgs.contains(imgName)) {

                    String path = FileUtils.getImagePath(imgName);
                    File file = new File(path + "_edit");
                    if (file.exists()) {
                        path = path + "_edit";
                    } else {
                        File cropFile = new File(path + "_crop");
                        if (cropFile.exists()) {
                            path = path + "_crop";
                        }
                    }
                    result.add(path);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.logObject("getImages:" + result);
        return result;
    }

    /**
     * Single-document form of the same resolution. A parse error gives an empty or partial list.
     */
    public List<String> getImages(String docPath) {
        Logger.logObject("getImages docPath:" + docPath);
        List<String> result = new ArrayList<>();
        try {
            String jsonString = FileUtils.readDocJson(docPath);
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            for (int i = 0; i < jsonArray.length(); i++) {
                String path = FileUtils.getImagePath(jsonArray.getString(i));
                File file = new File(path + "_edit");
                if (file.exists()) {
                    path = path + "_edit";
                } else {
                    File cropFile = new File(path + "_crop");
                    if (cropFile.exists()) {
                        path = path + "_crop";
                    }
                }
                result.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.logObject("getImages:" + result);
        return result;
    }

    /**
     * Returns today's used count, not a remainder, of the PDF-to-office counter for the type, and
     * 0 for any other type.
     */
    public int getRemainCount(final String export) {
        if ("doc".equals(export)) {
            return SettingsStore.getInt(this, todayKey("pdf_word"));
        } else if ("xls".equals(export)) {
            return SettingsStore.getInt(this, todayKey("pdf_excel"));
        } else {
            return "ppt".equals(export) ? SettingsStore.getInt(this, todayKey("pdf_ppt")) : 0;
        }
    }

    /**
     * Today's used count of the office-to-PDF counters that checkWord2Pdf, checkExcel2Pdf and
     * checkPpt2Pdf bump, and 0 for any other type.
     */
    public int getToPdfCount(final String export) {
        if ("doc".equals(export)) {
            return SettingsStore.getInt(this, todayKey("word_pdf"));
        } else if ("xls".equals(export)) {
            return SettingsStore.getInt(this, todayKey("excel_pdf"));
        } else {
            return "ppt".equals(export) ? SettingsStore.getInt(this, todayKey("ppt_pdf")) : 0;
        }
    }

    /**
     * Opens ImageLongActivity2 with the page images and the given name. It has the same ArrayList
     * precondition as groupSharePdf.
     */
    public void groupShareLongImage(List<String> listTemp, boolean isDoc, String name) {
        BaseActivity base = this;
        List<String> images;
        if (isDoc) {
            images = getImages(listTemp);
        } else {
            images = listTemp;
        }

        Intent intent = new Intent(base, ImageLongActivity2.class);
        intent.putStringArrayListExtra("image_list", (ArrayList<String>) images);
        intent.putExtra("name", name);
        base.startActivity(intent);
    }

    /**
     * Records one use against checkExcel's daily limit.
     */
    public void image2ExcelSuccess() {
        String todayKey = todayKey("excel");
        int shijuanCount = SettingsStore.getInt(this, todayKey);
        SettingsStore.saveIntAndTrackAd(this, shijuanCount + 1, todayKey);
    }

    @Override
    public void initBar() {
        // The status and navigation bars are both tinted with the color resource looked up by name
        // as color_toolbar_top.
        StatusBarUtil.setTranslucentStatus(this.getWindow(), true);
        StatusBarUtil.clearTopMargin(this.getWindow());
        StatusBarMode.setLightMode(this.getWindow(), false);
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColorByName(this, "color_toolbar_top"));
        this.getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_toolbar_top"));
    }

    public boolean isCameraLaunch() {
        // True only when the activity was started for a result by CameraActivity.
        return this.getCallActivity().equals(CameraActivity.class.getName());
    }

    public boolean isImageListLaunch() {
        return this.getCallActivity().equals(ImageListActivity.class.getName());
    }

    public boolean isVip() {
        // Everyone counts as VIP when VIP checking is turned off.
        return !AppConfig.checkVip ? true : UserResultData.isVip(this);
    }

    @Override
    public void loginSuccessRefreshView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks screenshots for non-VIP users
        if (!UserResultData.isVip() && AboutActivity.kefuClickCount <= 5) {
            // The flag is also skipped once AboutActivity.kefuClickCount goes above 5.
            this.getWindow().addFlags(8192);
        }
        // The theme color is read on each creation, so recreatePage picks up a changed setting.
        themeColor = AppSettings.getSettingInstance(this).getThemeColor();
        EventBus.applyThemeColor(this, themeColor);
        // Dialogs and ShareTask use mActivity and fall back to this while it is null.
        mActivity = this;
        initBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // The skin is applied again on each resume, so a change made elsewhere shows when the user
        // comes back.
        setSkin();
    }

    /**
     * Returns false when it has started the login flow, and true when the caller may go on.
     */
    @Override
    public boolean openLogin() {
        if (UserResultData.shouldShowLogin()) {
            this.login();
            return false;
        } else {
            return true;
        }
    }

    public void printDoc(List<String> docPathList) {
        printImage(getImages(docPathList));
    }

    /**
     * VIP only. The worker decodes the images at full size and writes them into scanner.pdf in the
     * file directory, replacing it each time. The path then goes to printPdf on the handler's
     * thread.
     */
    public void printImage(List<String> imgPathList) {
        if (!this.checkVip()) {
            return;
        }

        this.showLoading();
        Handler handler = new Handler() {
            @Override
            public final void handleMessage(@NonNull Message msg) {
                hiddenLoading();
                String path = (String) msg.obj;
                printPdf(path);
            }
        };
        (new Thread(() -> {
            List<Bitmap> bitmaps = getBitmaps(imgPathList);
            String name = FileUtils.getFilePath("scanner.pdf");
            if (!PdfUtils.writePdfFile(name, bitmaps, new Size(0, 0))) {
                name = null; // nothing to print: the print adapter reports the missing file
            }
            Message message = new Message();
            message.obj = name;
            handler.sendMessage(message);
        }
        )).start();
    }

    public void printPdf(String path) {
        // The VIP check runs again here, so direct callers of printPdf are gated as well.
        if (!this.checkVip()) {
            return;
        }

        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        printManager.print("test pdf print", new PdfPrintAdapter(this, path), builder.build());
    }

    public void recreatePage() {
        recreate();
    }

    public void reportEvent(final String eventName) {
        // The server's response is ignored.
        ApiRequests.reportEvent(mActivity, eventName, new NoOpResponseListener());
    }

    @Override
    public void setSkin() {
        ViewUtils.applySkin(this, this.getWindow().getDecorView());
    }

    /**
     * Opens the share dialog for documents (isDocument true, with beforeList holding document JSON
     * paths) or for plain images. The dialog lists page images either way. A selection made in the
     * dialog replaces the path list and turns document mode off, because the selected items are
     * images. The per-document PDF zip option shows only when more than one document is given.
     */
    public void share(List<String> beforeList, final boolean isDocument, final String pdfName, String docName) {
        if (beforeList == null) {
            ToastUtils.showToastLong(this, "请选中文档");
            return;
        }
        Logger.logObject("dealSelect:" + beforeList);
        this.beforeList = beforeList;
        boolean canPdfZip = false;
        if (beforeList.size() > 1 && isDocument) {
            canPdfZip = true;
        }

        final DialogShare dialog = new DialogShare(mActivity);
        List<String> sharePaths;
        if (isDocument) {
            sharePaths = getImages(beforeList);
        } else {
            sharePaths = beforeList;
        }

        dialog.items = new ArrayList<>();
        for (String path : sharePaths) {
            dialog.items.add(new DialogShare.ShareItem(path));
        }

        dialog.canShowPdfZip = canPdfZip;
        dialog.listener = new DialogShare.OnSelectListener() {
            @Override
            public final void onSelect(int btnId) {

                // When getSelectedPaths returns null, the full page list and the original mode are
                // kept.
                List<String> finalPaths = dialog.getSelectedPaths();
                boolean isDocumentFinal;
                List<String> sharePathsFinal;
                if (finalPaths != null) {
                    isDocumentFinal = false;
                    sharePathsFinal = finalPaths;
                } else {
                    isDocumentFinal = isDocument;
                    sharePathsFinal = sharePaths;
                }
                // Every branch names its output with pdfName.
                String docName = pdfName;

                if (btnId == com.document.cam.scanner.imagetotext.R.id.je) {
                    // Opens the PDF preview with the pages rather than creating the file here.
                    groupSharePdf(sharePathsFinal, isDocumentFinal, docName);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jc) {
                    // Image sharing needs VIP. The event is reported only when access is refused.
                    if (!checkVip()) {
                        reportEvent("tovip_share_dialog_pic");
                        return;
                    }
                    groupShareImage(sharePathsFinal, isDocumentFinal);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jd) {
                    groupShareLongImage(sharePathsFinal, isDocumentFinal, docName);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.ji) {
                    // groupShareText reads documents, so a dialog opened on documents hands it those.
                    groupShareText(isDocument ? BaseActivity.this.beforeList : sharePathsFinal, docName);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jf) {
                    // This checks VIP status directly, so non-VIP users get the VIP dialog even
                    // when AppConfig.checkVip is off, unlike the branches that call checkVip().
                    if (!UserResultData.isVip(BaseActivity.this)) {
                        reportEvent("click_share_dialog_zhuge");
                        showVipDialog(null);
                        return;
                    }
                    // The chosen pages are reduced to raw names and looked up inside each document
                    // of beforeList. The result is one PDF per document holding only those pages.
                    sharePdfZipPerOne(getSelImgs(sharePathsFinal), BaseActivity.this.beforeList);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jg) {
                    if (!UserResultData.isVip(BaseActivity.this)) {
                        reportEvent("click_share_dialog_every_page");
                        showVipDialog(null);
                        return;
                    }
                    // One single-page PDF per image path, zipped and shared.
                    sharePdfListZip(sharePathsFinal);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jj) {
                    Logger.logObject("finalPaths:" + finalPaths);
                    if (BaseActivity.this.beforeList == null || BaseActivity.this.beforeList.isEmpty()) {
                        Logger.logError("BaseActivity", "beforeList is null or empty when R.id.btn_share_word is selected.");
                        ToastUtils.showToastLong(BaseActivity.this, "文档列表为空，请重启APP后再次尝试");
                        return;
                    }
                    // Only the first document is passed on, through open_list_path; dealSelect
                    // then publishes the chosen page names.
                    MainActivity.getAppParams(BaseActivity.this).put("open_list_path", BaseActivity.this.beforeList.get(0));
                    Logger.logObject("test getPath:" + MainActivity.getAppParams(BaseActivity.this).get("open_list_path"));
                    dealSelect(sharePathsFinal);
                    (BaseActivity.this).toWord();
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jk) {
                    if (!checkVip()) {
                        reportEvent("tovip_share_dialog_zip");
                        return;
                    }
                    if (sharePathsFinal.size() == 0) {
                        ToastUtils.showToastLong(BaseActivity.this, "请选择需要分享的图片");
                        return;
                    }
                    // Zips and shares the images as one archive on the main thread.
                    shareImageZip(sharePathsFinal);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.j4) {
                    if (!checkVip()) {
                        reportEvent("tovip_share_dialog_save_album");
                        return;
                    }
                    // The save directory is created when missing. The PDF gets a fresh
                    // EventBus.newFileName name inside it.
                    String rootDir = EventBus.getSaveDir();
                    if (!Utils.fileExists(rootDir)) {
                        File tempFile = new File(rootDir);
                        tempFile.mkdirs();
                    }
                    String originTime = Utils.startBuilder(rootDir).append(File.separator).append(EventBus.newFileName()).append(".pdf").toString();
                    createPdfToLocal(sharePathsFinal, originTime);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.ec) {
                    // saveToAlbum does its own VIP and empty-selection checks.
                    saveToAlbum(sharePathsFinal);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.iy) {
                    startVipActivity();
                }
            }
        };
        dialog.show();

    }

    /**
     * The MIME type comes from the first file only, even when the list mixes file types.
     */
    public void shareFile(List<String> shareFilePathList) {
        String mimeType = this.getMimeType(shareFilePathList);
        ShareTask shareTask = new ShareTask(this.mActivity == null ? this : this.mActivity, FileCheckUtils.getShareUris(this, shareFilePathList));
        shareTask.execute(new String[]{mimeType});
    }

    public void shareImage(String imagePath) {
        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(imagePath);
        this.shareImage(pathList);
    }

    /**
     * Zips on the calling thread. If zipping fails, it returns without sharing or feedback.
     */
    public void shareImageZip(List<String> imgList) {
        String zipPath = FileUtils.getTempPath("zip_" + System.currentTimeMillis() + ".zip");
        boolean result = EventBus.zipFiles(zipPath, imgList, true);
        if (!result) {
            zipPath = null;
        }

        if (zipPath == null) {
            return;
        }

        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(zipPath);

        ShareTask shareTask = new ShareTask(mActivity == null ? BaseActivity.this : mActivity, FileCheckUtils.getShareUris(BaseActivity.this, pathList));
        shareTask.execute(new String[]{"application/zip"});

    }

    public void sharePdfListZip(List<String> docList) {
        if (docList.isEmpty()) {
            ToastUtils.showToast(this, "空文件夹，导出失败");
            return;
        }
        // createPdfPer keeps its own list, but pdfPathList is still reset here.
        this.pdfPathList.clear();
        this.createPdfPer(docList, null);
    }

    public void sharePdfZip(List<String> docList) {
        if (docList.isEmpty()) {
            ToastUtils.showToast(this, "空文件夹，导出失败");
            return;
        }
        // Required, because createPdf picks each next document by pdfPathList.size().
        this.pdfPathList.clear();
        this.createPdf(docList, (String) null);
    }

    /**
     * Copies the folder into a fresh directory named by newFileName plus the folder's entry name.
     * SharePdfFolderThread does the copy, and FolderZipHandler then treats each non-PDF file in
     * the copy as a document, makes its PDF and zips the copied folder.
     */
    public void sharePdfZipFolder(String folderPath) {
        String folderPath2 = FileUtils.getFilePath(EventBus.newFileName() + "/" + EventBus.getEntryName(folderPath));
        if (!Utils.fileExists(folderPath2)) {
            File folder = new File(folderPath2);
            folder.mkdirs();
        }

        this.showLoading();
        FolderZipHandler handler = new FolderZipHandler(this, folderPath2);
        (new SharePdfFolderThread(folderPath, folderPath2, handler)).start();
    }

    /**
     * Reset first, because createPdfPerOne indexes the documents in fullImgList by
     * pdfPathList.size().
     */
    public void sharePdfZipPerOne(List<String> simpleImgList, List<String> fullImgList) {
        if (fullImgList.isEmpty()) {
            ToastUtils.showToast(this, "空文件夹，导出失败");
            return;
        }
        this.pdfPathList.clear();
        this.createPdfPerOne(fullImgList, simpleImgList);
    }

    /**
     * Dialog for paths that are already chosen: items come from beforeList, those in selectList
     * are pre-checked, and index marks the current item. Most branches treat the paths as images.
     * The text and PDF-zip branches hand them to groupShareText and sharePdfZip, which read each
     * path as a document JSON.
     */
    public void shareSelect(List<String> beforeList, List<String> selectList, int index, String pdfName, String docName) {
        if (beforeList == null) {
            ToastUtils.showToastLong(this, "请选中文档");
            return;
        }

        this.beforeList = beforeList;
        DialogShare dialog = new DialogShare(mActivity);
        dialog.items = new ArrayList<>();
        for (String path : beforeList) {
            dialog.items.add(new DialogShare.ShareItem(path, selectList.contains(path)));
        }

        dialog.selectedIndex = index;
        Logger.logObject("selectList current: " + index);
        dialog.listener = new DialogShare.OnSelectListener() {
            @Override
            public final void onSelect(int btnId) {
                List<String> finalPaths = dialog.getSelectedPaths();
                List<String> sharePaths;
                if (finalPaths != null) {
                    sharePaths = finalPaths;
                } else {
                    // With no selection reported, the whole beforeList is used.
                    sharePaths = beforeList;
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.je) {
                    groupSharePdf(sharePaths, false, pdfName);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jc) {
                    if (!checkVip()) {
                        return;
                    }
                    groupShareImage(sharePaths, false);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jd) {
                    groupShareLongImage(sharePaths, false, pdfName);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.ji) {
                    groupShareText(sharePaths, pdfName);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jf) {
                    if (!UserResultData.isVip(BaseActivity.this)) {
                        showVipDialog(null);
                        return;
                    }
                    sharePdfZip(sharePaths);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jg) {
                    if (!UserResultData.isVip(BaseActivity.this)) {
                        showVipDialog(null);
                        return;
                    }
                    sharePdfListZip(sharePaths);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jj) {
                    Logger.logObject("finalPaths:" + finalPaths);
                    if (BaseActivity.this.beforeList == null || BaseActivity.this.beforeList.isEmpty()) {
                        Logger.logError("BaseActivity", "beforeList is null or empty when R.id.btn_share_word is selected.");
                        ToastUtils.showToastLong(BaseActivity.this, "文档列表为空，无法分享");
                        return;
                    }
                    MainActivity.getAppParams(BaseActivity.this).put("open_list_path", BaseActivity.this.beforeList.get(0));
                    Logger.logObject("test getPath:" + MainActivity.getAppParams(BaseActivity.this).get("open_list_path"));
                    dealSelect(finalPaths);
                    (BaseActivity.this).toWord();
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.jk) {
                    if (!checkVip()) {
                        return;
                    }
                    if (sharePaths.size() == 0) {
                        ToastUtils.showToastLong(BaseActivity.this, "请选择需要分享的图片");
                        return;
                    }
                    shareImageZip(sharePaths);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.j4) {
                    if (!checkVip()) {
                        return;
                    }
                    String rootDir = EventBus.getSaveDir();
                    if (!Utils.fileExists(rootDir)) {
                        File tempFile = new File(rootDir);
                        tempFile.mkdirs();
                    }
                    String originTime = Utils.startBuilder(rootDir).append(File.separator).append(EventBus.newFileName()).append(".pdf").toString();
                    createPdfToLocal(sharePaths, originTime);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.ec) {
                    saveToAlbum(sharePaths);
                }

                if (btnId == com.document.cam.scanner.imagetotext.R.id.iy) {
                    startVipActivity();
                }
            }
        };
        dialog.show();
    }

    public void shareText(String docName, String result) {
        ShareTask shareTask = new ShareTask(mActivity == null ? BaseActivity.this : mActivity, docName, result);
        shareTask.execute(new String[]{"text/plain"});
    }

    /**
     * Non-cancelable bind prompt. The bind button dismisses the dialog and runs
     * cancleClickListener when one is given, otherwise it opens LibLoginBindPhoneActivity with
     * _can_back_ set to true. The secondary button is hidden when cancleText is empty; it runs
     * bindCancleClickListener before dismissing.
     */
    public void showBindTipDialog(Context context, String msg, String cancleText, final View.OnClickListener cancleClickListener, final View.OnClickListener bindCancleClickListener) {
        View contentView = LayoutInflater.from(context).inflate(com.document.cam.scanner.imagetotext.R.layout.ei, null);
        final AlertDialog loginTipDialog = new AlertDialog.Builder(context, R.style.CustomAlertDialog).setView(contentView).setCancelable(false).create();
        loginTipDialog.setCanceledOnTouchOutside(false);
        View tvLogoutForce = contentView.findViewById(com.me.maccount.R.id.tv_logout_force);
        TextView textviewMsg = contentView.findViewById(com.me.maccount.R.id.textview_msg);

        textviewMsg.setText(msg);
        ((TextView) contentView.findViewById(com.document.cam.scanner.imagetotext.R.id.abb)).setText(R.string.tips);
        if (TextUtils.isEmpty(cancleText)) {
            tvLogoutForce.setVisibility(View.GONE);
        } else {
            tvLogoutForce.setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(com.me.maccount.R.id.tv_logout_force)).setText(cancleText);
        }

        contentView.findViewById(com.document.cam.scanner.imagetotext.R.id.acx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginTipDialog.dismiss();
                if (cancleClickListener != null) {
                    cancleClickListener.onClick(view);
                } else {
                    Intent intent = new Intent(mActivity, LibLoginBindPhoneActivity.class);
                    intent.putExtra("_can_back_", true);
                    startActivity(intent);
                }

            }
        });
        tvLogoutForce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bindCancleClickListener != null) {
                    bindCancleClickListener.onClick(view);
                }

                loginTipDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginTipDialog.dismiss();
            }
        });
        loginTipDialog.show();
    }

    @Override
    public void showLoginDialog(Context context) {
        // Cancelling does nothing beyond closing. Confirming starts the inherited login flow.
        DialogCheck dialog = new DialogCheck(context);
        dialog.setTitleText(this.getString(com.me.maccount.R.string.please_login));
        dialog.setContentText(this.getString(com.me.maccount.R.string.please_login_msg));
        dialog.setOkText(this.getString(com.me.maccount.R.string.my_login));
        dialog.listener = new DialogCheck.CheckResultListener() {
            @Override
            public final void onCancle() {
            }

            @Override
            public final void onDone() {
                BaseActivity.this.login();
            }
        };
        dialog.show();
    }

    /**
     * Bottom popup showing the saved path, with one button that closes it and one that opens the
     * document picker.
     */
    public void showSavePdfDialog(final String imgPath) {
        SavedFilePopup savedFilePopup = new SavedFilePopup(this);
        TextView tvImgName = (TextView) savedFilePopup.findViewById(com.document.cam.scanner.imagetotext.R.id.aem);
        ImageButton imageBtnClose = (ImageButton) savedFilePopup.findViewById(com.document.cam.scanner.imagetotext.R.id.fc);
        Button buttonOpen = (Button) savedFilePopup.findViewById(com.document.cam.scanner.imagetotext.R.id.fn);
        tvImgName.setText(imgPath);
        imageBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedFilePopup.dismiss();
            }
        });
        buttonOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.openFile(imgPath);
            }
        });
        savedFilePopup.setPopupGravity(80);
        savedFilePopup.showPopupWindow();
    }

    /**
     * listener must be non-null, because it is called after the dialog closes. The back key closes
     * the dialog but a touch outside doesn't, and the window is sized to 300 by 400 dp once shown.
     */
    public void showTryDialog(Activity activity, String text, int msgResId, final int dialogImgResId, final View.OnClickListener listener) {
        View contentView = ViewUtils.inflateLayout(null, com.me.maccount.R.layout.dialog_pdf_convert_tip, this);
        final AlertDialog builder = new AlertDialog.Builder(activity).setView(contentView).setCancelable(false).create();
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(true);
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView btnSure = (Button) contentView.findViewById(com.me.maccount.R.id.btn_sure);
        ((TextView) contentView.findViewById(com.me.maccount.R.id.textview_msg)).setText(msgResId);
        btnSure.setText(text);
        ((ImageView) contentView.findViewById(com.me.maccount.R.id.tip_imageview)).setImageResource(dialogImgResId);
        contentView.findViewById(com.me.maccount.R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                listener.onClick(v);
            }
        });
        contentView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
        builder.getWindow().setLayout(EventBus.dpToPx(this, 300.0F), EventBus.dpToPx(this, 400.0F));
    }

    /**
     * With forceLogin on, logged-out or UUID-only users are sent to login instead. Otherwise the
     * VIP screen is chosen: a V2 package opens LibVipActivityV2, vipPageType 10 opens
     * LibVipActivity3, 2 opens LibVipActivityV2, and anything else opens LibVipActivity. The same
     * event is reported for every caller.
     */
    public void startVipActivity() {
        Logger.logObject("isForeLogin:" + AppConfig.forceLogin);
        if (AppConfig.forceLogin) {
            if (!UserResultData.isLogin() || UserResultData.isLoginByUUID()) {
                this.login();
                return;
            }
        }

        this.reportEvent("tovip_share_dialog_remove_water");
        if (PackageInfoUtils.isVipV2Package(this)) {
            this.startActivity(new Intent(this, LibVipActivityV2.class));
        } else {
            int vipPageType = AppConfig.vipPageType;
            if (vipPageType == 10) {
                this.startActivity(new Intent(this, LibVipActivity3.class));
            } else if (vipPageType == 2) {
                this.startActivity(new Intent(this, LibVipActivityV2.class));
            } else {
                this.startActivity(new Intent(this, LibVipActivity.class));
            }
        }
    }

    /**
     * The prompt is shown as a toast only when it is non-empty. A non-VIP user is sent to the VIP
     * screen and gets false.
     */
    public boolean checkVip(String prompt) {
        if (!AppConfig.checkVip) {
            return true;
        } else if (!UserResultData.isVip(this)) {
            if (!TextUtils.isEmpty(prompt)) {
                ToastUtils.showToast(this, prompt);
            }
            this.startVipActivity();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Read-only: today's counter under key is compared with vipCount but never incremented here.
     * countType is passed on to the VIP dialog.
     */
    public boolean checkVipCount(String key, int vipCount, String countType, String vipFrom) {
        int usable;
        if (!AppConfig.checkVip) {
            return true;
        } else {
            if (!UserResultData.isVip(this)) {
                String todayKey = todayKey(key);
                int todayKeyCount = SettingsStore.getInt(this, todayKey);
                Logger.logObject("today_use:" + todayKeyCount + ", " + vipCount);
                if (todayKeyCount >= vipCount) {
                    usable = 0;
                } else {
                    usable = 1;
                }
            } else {
                usable = 1;
            }

            if (usable == 0) {
                this.showVipDialog(vipFrom, countType);
                return false;
            } else {
                return true;
            }
        }
    }

    // Zips either the given PDF file or folder, or all collected pdfPathList entries, then shares the zip.
    public void doPdfZip(String originPdfPath) {
        Logger.logObject("pdfPathList: " + this.pdfPathList.toString());
        // The temp zip path is fixed before the worker starts, so the handler can share the same
        // file.
        final String zipPath = FileUtils.getTempPath(EventBus.newTempName() + ".zip");

        Handler handler = new Handler() {
            @Override
            public final void handleMessage(@NonNull Message msg) {
                // obj holds the worker's Boolean result. The spinner started by the PDF loop is
                // hidden here.
                boolean result = (boolean) msg.obj;
                hiddenLoading();
                if (!result) {
                    ToastUtils.showToastLong(BaseActivity.this, "压缩失败");
                    return;
                }

                ArrayList<String> paths = new ArrayList<>();
                paths.add(zipPath);
                ShareTask shareTask = new ShareTask(mActivity == null ? BaseActivity.this : mActivity, FileCheckUtils.getShareUris(BaseActivity.this, paths));
                shareTask.execute(new String[]{"application/zip"});
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                boolean result = false;
                if (originPdfPath != null) {
                    File file = new File(originPdfPath);
                    try (FileOutputStream dest = new FileOutputStream(zipPath);
                         ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest))) {
                        if (!file.isDirectory()) {
                            // A single file is zipped only if it ends in .pdf. Any other file
                            // leaves result false, and the handler shows the compression-failed
                            // toast.
                            if (file.getAbsolutePath().endsWith(".pdf")) {
                                int BUFFER_SIZE = 2048;
                                byte[] data = new byte[BUFFER_SIZE];
                                try (FileInputStream fi = new FileInputStream(originPdfPath);
                                     BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE)) {
                                    ZipEntry entry = new ZipEntry(EventBus.getEntryName(originPdfPath));
                                    out.putNextEntry(entry);
                                    int count;
                                    while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                                        out.write(data, 0, count);
                                    }
                                }

                                // Closing here as well as in try-with-resources is harmless, since
                                // a second close on these streams does nothing.
                                out.close();
                                result = true;
                            }
                        } else {
                            EventBus.zipDirectory(out, file, file.getParent().length());
                            out.close();
                            result = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // No origin path: the collected PDFs are zipped.
                    result = EventBus.zipFiles(zipPath, pdfPathList, false);
                }
                Message message = new Message();
                message.obj = result;
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    public void reportEvent(final String eventName, HttpClient2.ResponseCallback listener) {
        ApiRequests.reportEvent(mActivity, eventName, listener);
    }

    public void shareFile(String shareFilePath) {
        ArrayList<Uri> uriList = new ArrayList<>();
        Uri uri = null;
        if (!TextUtils.isEmpty(shareFilePath)) {
            uri = FileCheckUtils.getShareUri(this, shareFilePath);
        }
        uriList.add(uri);
        // The MIME type comes from this path's extension through the list-based getMimeType.
        String mimeType = this.getMimeType(shareFilePath);
        ShareTask shareTask = new ShareTask(mActivity == null ? BaseActivity.this : mActivity, uriList);
        shareTask.execute(new String[]{mimeType});
    }

    public void shareImage(List<String> imgList) {
        String zipPath = null;
        // More than 9 images are shared as a single zip
        if (imgList.size() > 9) {
            String path = FileUtils.getTempPath("zip_" + System.currentTimeMillis() + ".zip");
            boolean result = EventBus.zipFiles(path, imgList, true);
            if (result) {
                zipPath = path;
            }
        }

        if (imgList.size() > 9 && zipPath != null) {
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(zipPath);
            ShareTask shareTask = new ShareTask(mActivity == null ? BaseActivity.this : mActivity, FileCheckUtils.getShareUris(this, pathList));
            shareTask.execute(new String[]{"application/zip"});
        } else {
            ShareTask shareTask = new ShareTask(mActivity == null ? BaseActivity.this : mActivity, FileCheckUtils.getImageShareUris(this, imgList));
            shareTask.execute(new String[]{"image/*"});
        }

    }

    public void sharePdfZip(List<String> imgList, String originPdfPath) {
        // Resets the index list, then runs createPdf with originPdfPath doubling as the path
        // doPdfZip archives at the end.
        this.pdfPathList.clear();
        Logger.logObject("sharePdfZip11: " + imgList.toString());
        Logger.logObject("sharePdfZip22: " + imgList.size());
        this.createPdf(imgList, originPdfPath);
    }

    public String getMimeType(String shareFilePath) {
        List<String> shareFilePathList = new ArrayList<>();
        shareFilePathList.add(shareFilePath);
        return this.getMimeType(shareFilePathList);
    }

    @Override
    public void showSavePdfDialog(String pdfPath, final VipDialog.DialogCheckDoneListner listener) {
        PaySEventUtils.onEvent(pdfPath);
        this.dialogVipCheck = new VipDialog(this.mActivity == null ? BaseActivity.this : this.mActivity, com.document.cam.scanner.imagetotext.R.layout.eu, true);
        this.dialogVipCheck.setTitle(this.getString(R.string.a_v_title));
        this.dialogVipCheck.setContent(this.getString(com.me.maccount.R.string.a_v_content2));
        this.dialogVipCheck.setDoneListner(new VipDialog.DialogCheckDoneListner() {
            @Override
            public final void onCancle() {
                if (listener != null) {
                    listener.onCancle();
                }

                BaseActivity.this.reportEvent("click_create_pdf_share_jixu");
            }

            @Override
            public final void onDone() {
                if (AppConfig.forceLogin && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
                    BaseActivity.this.login();
                    return;
                }
                PaySEventUtils.onEvent("VIP_FROM_PDF_REMOVE_WATER", true);
                BaseActivity.this.startVipActivity();
                BaseActivity.this.reportEvent("tovip_pdf_create_dialog");
            }
        });
        this.dialogVipCheck.show();
        this.dialogVipCheck.showCancel(true);
    }
}
