/*
 * Previews a recognized spreadsheet in a WebView page from the app's assets and offers share, open
 * and re-edit actions. The location of a JSON record comes from the app parameter
 * "open_list_path". Once the asset page has loaded, PreviewPageClient reads that record. It fills
 * previewData, excelUrl and excelPath, posts the first image to the page and passes the record's
 * "excel_json" to the page's init function. The button handlers read these fields, which stay null
 * until that load completes. Image names in the record are resolved against the temp directory
 * when openListPath equals the "camera_file" temp path, and against the document directory
 * otherwise.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.channel2.AppConfig;
import app.document.FileUtils;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.log.Logger;
import app.ui.ExcelOpenClickListener;
import app.ui.ExcelOpenFallbackClickListener;
import app.ui.ExcelPreviewAddImageRunnable;
import app.ui.ShareFileClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.document.cam.scanner.imagetotext.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExcelPreviewActivity extends BaseActivity {

    public WebView webView;
    /**
     * Parsed record, null until onPageFinished parses it; the edit button checks for that.
     */
    public JSONObject previewData;
    /**
     * openListPath and cameraFilePath are set in onCreate; excelUrl and excelPath are read from
     * the record in onPageFinished.
     */
    public String openListPath, cameraFilePath, excelUrl, excelPath;
    public LinearLayout bottomBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2);
        getIntent().getStringExtra("diarys");
        webView = (WebView) findViewById(R.id.a89);
        bottomBar = (LinearLayout) findViewById(R.id.a7s);
        WebSettings webSettings = webView.getSettings();

        // Unchecked cast of the app parameter. It is compared with cameraFilePath here and in
        // onPageFinished to choose the base directory.
        openListPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        cameraFilePath = FileUtils.getTempPath("camera_file");

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.hh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the record's URL as text, not the file itself.
                shareText(getString(com.me.maccount.R.string.share_app_title), excelUrl);
            }
        });

        findViewById(R.id.ip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three paths. On a "huawei" secondary channel, a dialog offers opening
                // when WPS is installed, or sharing the file when it is not. In the scanner
                // package, excelPath is opened directly as XLS. Otherwise, a dialog uses the
                // fallback open listener.
                if (AppConfig.secondaryChannel.contains("huawei")) {
                    if (SpUtils.isWpsInstalled(mActivity)) {
                        new AlertDialog.Builder(mActivity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                                .setTitle(com.yalantis.ucrop.R.string.tips)
                                .setMessage("为了防止出现乱码情况，请分享到电脑或使用手机Office打开\n\n识别结果可能分布在不同的Sheet哦！")
                                .setPositiveButton(com.me.maccount.R.string.open, new ExcelOpenClickListener(ExcelPreviewActivity.this))
                                .setNegativeButton(com.yalantis.ucrop.R.string.btn_cancle, null)
                                .show();
                    } else {
                        new AlertDialog.Builder(mActivity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                                .setTitle(com.yalantis.ucrop.R.string.tips)
                                .setMessage("您的手机未安装WPS Office，请分享到电脑打开该文件\n\n识别结果可能分布在不同的Sheet哦！")
                                .setPositiveButton(com.me.maccount.R.string.image_list_share, new ShareFileClickListener(ExcelPreviewActivity.this))
                                .setNegativeButton(com.yalantis.ucrop.R.string.btn_cancle, null)
                                .show();
                    }
                } else if (AppConfig.isScannerPackage()) {
                    try {
                        SpUtils.openDocumentWithLog(mActivity, excelPath, "XLS");
                        Logger.logObject("type:XLS");
                    } catch (Throwable t) {
                        ToastUtils.showRes(com.me.maccount.R.string.file_not_open_msg, mActivity);
                    }
                } else {
                    new AlertDialog.Builder(mActivity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                            .setTitle(com.yalantis.ucrop.R.string.tips)
                            .setMessage("为了防止出现乱码情况，请分享到电脑或使用手机Office打开\n\n识别结果可能分布在不同的Sheet哦！")
                            .setPositiveButton(com.me.maccount.R.string.open, new ExcelOpenFallbackClickListener(ExcelPreviewActivity.this))
                            .setNegativeButton(com.yalantis.ucrop.R.string.btn_cancle, null)
                            .show();
                }
            }
        });

        findViewById(R.id.jb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(excelPath);
            }
        });

        findViewById(R.id.g7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the record has been parsed are ignored.
                if (previewData == null) {
                    return;
                }
                try {
                    String editPic = previewData.getJSONArray("img").getString(0);
                    Intent intent = new Intent(mActivity, EditActivity.class);
                    // Rebuilds the first image's full path with the same base-directory rule as
                    // onPageFinished, but without the _edit or _crop suffix check.
                    intent.putExtra("edit_pic",
                            (openListPath.equals(cameraFilePath) ? FileUtils.getTempPath("") : FileUtils.getDocumentPath(""))
                                    + "/" + editPic);
                    startActivityForResult(intent, EditActivity.REQUEST_CODE_TAKE_PAPER);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //设置自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        webSettings.setTextSize(WebSettings.TextSize.NORMAL); // 文字大小
        //设置 WebView 支持通过 JS 打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true); // 让JavaScript可以互动
        // Data is pushed only from this client's onPageFinished, after the asset page has loaded,
        // so the javascript: call can reach the page's init function.
        webView.setWebViewClient(new PreviewPageClient());
        // 加载文件
        webView.loadUrl("file:///android_asset/excel/index.html");
    }

    public final class PreviewPageClient extends WebViewClient {

        @Override
        public final void onPageFinished(WebView view, String url) {
            // If the text is not JSON or a key is missing, the JSONException is only printed, and
            // the fields keep whatever values they already had.
            String contentData = FileUtils.readFile(openListPath);
            try {
                String baseDir = FileUtils.getDocumentPath("");
                if (openListPath.equals(cameraFilePath)) {
                    baseDir = FileUtils.getTempPath("");
                }
                previewData = new JSONObject(contentData);
                JSONArray imgArr = previewData.getJSONArray("img");
                String json = previewData.getString("excel_json");
                excelUrl = previewData.getString("excel_url");
                excelPath = previewData.getString("excel_path");

                // Prefers an edited variant, then a cropped one. Example: with base "/docs" and
                // image "a.jpg", it checks "/docs/a.jpg_edit", then "/docs/a.jpg_crop", and
                // otherwise keeps "/docs/a.jpg".
                String editPic = baseDir + "/" + imgArr.getString(0);
                if (new File(editPic + "_edit").exists()) {
                    editPic += "_edit";
                } else if (new File(editPic + "_crop").exists()) {
                    editPic += "_crop";
                }

                // Posted to the WebView's message queue, so the runnable runs on the UI thread
                // after this callback returns.
                webView.post(new ExcelPreviewAddImageRunnable(ExcelPreviewActivity.this, editPic));
                initPreviewData(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the string and calls the page's init with a one-element array. For example, jsonArr
     * {"s":1} loads javascript:init([{"s":1}]). Text that is not a JSON object is printed and no
     * call is made.
     */
    public final void initPreviewData(String jsonArr) {
        try {
            JSONArray array = new JSONArray();
            JSONObject data = new JSONObject(jsonArr);
            array.put(data);

            webView.loadUrl("javascript:init(" + "[" + data + "])");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
