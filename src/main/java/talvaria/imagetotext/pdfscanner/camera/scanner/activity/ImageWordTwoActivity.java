/*
 * Shows the page images of a converted document as a zoomable vertical list and offers save,
 * share, text and open actions for its Word output. onCreate reads a JSON list file whose path
 * comes from the shared app parameters, taking page images from its "word" array (or from a
 * selected-item list), plus "pdf_path" and an optional "word_path". Toolbar clicks go through
 * onClick to exportAs, which checks VIP status before any action. Share mode may rename the Word
 * file and writes the new path back into the same JSON list file, keeping wordPath and that file
 * in step.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.PageScrollListener;
import app.ui.TextRenameListener;
import app.ui.Utils;

import app.document.EventBus;
import app.document.FileUtils;
import app.document.OpenDocClickListener;
import app.document.OpenFileClickListener;
import document.ShareWordClickListener;
import app.document.SpUtils;
import app.document.ToastUtils;

import app.log.Logger;
import app.channel2.AppConfig;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ImagePreview2Adapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.itextpdf.text.pdf.PRIndirectReference;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageWordTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the list JSON's pdf_path entry; export mode 3 extracts its text.
     */
    public String pdfPath;
    public String listPath;
    /**
     * Null when the list JSON has no word_path entry, in which case exportAs shows only a load
     * error; export mode 2 may replace it with a renamed path.
     */
    public String wordPath;
    /**
     * Name taken from listPath, shown as the title and used for exported and renamed .docx files.
     */
    public String fileName;
    public TextView titleView;
    public ZoomRecyclerView recyclerView;
    public TextView pageIndicator;
    public int currentMode = 1;
    /**
     * Image paths built from the JSON entries; the adapter's dataList refers to this same list
     * object.
     */
    public ArrayList imagePaths;
    public ImagePreview2Adapter previewAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.document.cam.scanner.imagetotext.R.layout.b3);
        titleView = findViewById(com.yalantis.ucrop.R.id.text_title);
        pageIndicator = findViewById(com.document.cam.scanner.imagetotext.R.id.aa_);
        recyclerView = findViewById(com.document.cam.scanner.imagetotext.R.id.ais);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEnableScale(true);
        // Pixel sizes for the item decoration, converted from 6 dp and 2 dp for the current
        // display density.
        int space = PubDevice.dip2px(this, 6);
        int edge = PubDevice.dip2px(this, 2);
        PubDevice.dip2px(this, 2);
        recyclerView.addItemDecoration(
                new SpacesItemDecoration(
                        0,
                        space,
                        edge));
        recyclerView.addOnScrollListener(new PageScrollListener(this));
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.kg).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.jj).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.g8).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.fq).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.g7).setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        EventBus.register(this);
        // The list file path arrives through the shared app parameter map under the open_list_path
        // key.
        listPath = (String) MainActivity.getAppParams(this).get("open_list_path");
        fileName = EventBus.getFileName(listPath);
        titleView.setText(fileName);

        // JSON errors below are only printed, so imgs keeps whatever paths were added before the
        // failure, possibly none, and pdfPath or wordPath may stay null.
        String jsonStr = FileUtils.readText(listPath);
        ArrayList imgs = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            JSONArray imageArray = object.getJSONArray("word");
            // A selected-item list in the app parameters replaces the stored word array entirely,
            // so only the chosen images are shown.
            if (MainActivity.getAppParams(this).get("image_selected_item") != null) {
                List<String> selImages = (List<String>) MainActivity.getAppParams(this).get("image_selected_item");
                imageArray = new JSONArray();
                for (String s : selImages){
                    imageArray.put(s);
                }
            }
            // getString throws when pdf_path is absent, which skips reading word_path and every
            // image.
            pdfPath = object.getString("pdf_path");
            if (object.has("word_path")) {
                wordPath = object.getString("word_path");
            }

            Logger.logObject("imgs: " + imageArray.toString());
            for (int i = 0; i < imageArray.length(); i++) {
                imgs.add(FileUtils.toImagePath(imageArray.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        imagePaths = imgs;
        previewAdapter = new ImagePreview2Adapter(this);
        previewAdapter.dataList = imagePaths;
        recyclerView.setAdapter(previewAdapter);
        // The indicator starts at 1/N, for example 1/5 for five pages; with no pages it keeps its
        // layout text.
        if (previewAdapter.getItemCount() > 0) {
            pageIndicator.setText("1/" + previewAdapter.getItemCount());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds every page each time the screen resumes.
        if (previewAdapter != null) previewAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each button id maps to one action: back, the rename dialog, or export modes 2, 3, 1 and
        // 4; other ids are ignored.
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        } else if (view.getId() == com.document.cam.scanner.imagetotext.R.id.kg) {
            // The dialog is prefilled with the current fileName, and TextRenameListener gets both
            // this activity and the dialog to handle the entered name.
            DialogInputMore dialogInputMore = new DialogInputMore(this);
            dialogInputMore.title = getString(R.string.image_new_file_hint);
            dialogInputMore.addItem(getString(R.string.input_hint_file_name), fileName);
            dialogInputMore.callback = new TextRenameListener(this, dialogInputMore);
            dialogInputMore.show();
        } else if (view.getId() == com.document.cam.scanner.imagetotext.R.id.jj) {
            exportAs(2);
        }else if (view.getId() == com.document.cam.scanner.imagetotext.R.id.fq) {
            exportAs(3);
        } else if (view.getId() == com.document.cam.scanner.imagetotext.R.id.g7) {
            exportAs(1);
        } else if (view.getId() == com.document.cam.scanner.imagetotext.R.id.g8) {
            exportAs(4);
        }
    }

    /**
     * Mode 1 saves a copy to the export folder, 2 shares the Word file, 3 shares the PDF's
     * extracted text and 4 opens or offers to share the Word file; other values do nothing.
     * Non-VIP users get the upgrade dialog and a reported event for any mode.
     */
    public final void exportAs(int mode) {
        if (!isVip()) {
            showVipDialog("VIP_FROM_TO_WORD", getString(R.string.upgrade_vip_normal_msg));
            reportEvent("tovip_word");
        } else {
            // Every mode needs a word_path entry; without it only the load error toast appears.
            if (wordPath != null) {
                if (mode == 1) {
                    // The source file is copied to the export folder as fileName.docx and the
                    // copy is passed to the media scanner.
                    String word = FileUtils.getExportPath(fileName + ".docx");

                    FileUtils.copyFile(wordPath, word);
                    MediaScannerConnection.scanFile(
                            this, new String[] {word}, null, null);
                    // The toast shows the export path, then the export list screen opens.
                    ToastUtils.showText(this, "已保存到：" + word);
                    Intent intent = new Intent(this, ExportListActivity.class);
                    startActivity(intent);
                } else if (mode == 2) {
                    String targetName = EventBus.getFileName(wordPath);
                    // newPath is the parent path of wordPath followed by fileName and .docx.
                    String newPath =
                            Utils.appendTwo(Utils.startBuilder(FileUtils.getParentPath(wordPath)), fileName, ".docx");
                    // Rename the word file after the document before sharing and store the new path
                    if (!targetName.startsWith(fileName)) {
                        FileUtils.renameFile(wordPath, newPath);
                        wordPath = newPath;
                        // A failed JSON write-back is only printed; the file is already renamed
                        // and wordPath already updated.
                        String listText = FileUtils.readText(listPath);
                        try {
                            JSONObject object = new JSONObject(listText);
                            object.put("word_path", newPath);
                            FileUtils.writeText(listPath, object.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    shareFile(wordPath);
                } else if (mode == 3) {
                    try {
                        showLoading();
                        Logger.logObject("wordPath： " + wordPath);
                        String pdfPath = this.pdfPath;
                        // The reader numbers pages from 1, so the loop covers 1 to pageCount
                        // inclusive and follows each page's text with a newline.
                        int currentPage = 1;
                        StringBuffer sb = new StringBuffer();
                        String content = null;
                        // Extract the text of every page of the PDF
                        PdfReader reader = null;
                        try {
                            reader = new PdfReader(pdfPath);
                            int pageCount = reader.getNumberOfPages();
                            for (int i = currentPage; i <= pageCount; i++) {
                                sb.append(PdfTextExtractor.getTextFromPage(reader, i));
                                sb.append("\n");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            hiddenLoading();
                            ToastUtils.showTextRes(com.yalantis.ucrop.R.string.load_error, this);
                            return;
                        } finally {
                            if (reader != null) {
                                reader.close();
                            }
                        }
                        content = sb.toString();
                        hiddenLoading();
                        shareText(getString(R.string.share_app_title), content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mode == 4) {
                    // The secondary channel picks the flow: a channel containing the given
                    // substring always gets a dialog, otherwise package builds open directly and
                    // the rest confirm first.
                    String from = AppConfig.secondaryChannel;
                    boolean isPackage = AppConfig.isScannerPackage();
                    HashMap map = SpUtils.fileTypeMap;
                    if (from.contains("huawei")) {
                        // When the installed-app check passes the dialog offers to open the file;
                        // otherwise it offers to share it, passing the channel and package flag
                        // along.
                        if (SpUtils.isWpsInstalled(this)) {
                            new AlertDialog.Builder(this, com.me.utils.R.style.CustomAlertDialog)
                                    .setTitle(com.me.utils.R.string.tips)
                                    .setMessage("为了防止出现乱码情况，请分享到电脑或使用手机Office打开")
                                    .setPositiveButton(com.me.utils.R.string.open,
                                            new OpenFileClickListener(this, wordPath))
                                    .setNegativeButton(com.me.utils.R.string.btn_cancle, null)
                                    .show();
                        } else {
                            new AlertDialog.Builder(this, com.me.utils.R.style.CustomAlertDialog)
                                    .setTitle(com.me.utils.R.string.tips)
                                    .setMessage("您的手机未安装WPS Office，请分享到电脑打开该文件\n\n识别结果可能分布在不同的Sheet哦！")
                                    .setPositiveButton(com.me.utils.R.string.image_list_share,
                                            new ShareWordClickListener(wordPath,  this, from, isPackage))
                                    .setNegativeButton(com.me.utils.R.string.btn_cancle, null)
                                    .show();
                        }
                    } else {
                        if (isPackage) {
                            try {
                                // The document opens at once, and anything thrown while opening
                                // ends in a toast instead of a crash.
                                SpUtils.openDocumentWithLog(this, wordPath, "DOC");
                            } catch (Throwable t) {
                                ToastUtils.showTextRes(com.me.utils.R.string.file_not_open_msg, this);
                            }
                        } else {
                            new AlertDialog.Builder(this, com.me.utils.R.style.CustomAlertDialog)
                                    .setTitle(com.me.utils.R.string.tips)
                                    .setMessage("为了防止出现乱码情况，请分享到电脑或使用手机Office打开")
                                    .setPositiveButton(com.me.utils.R.string.open,
                                            new OpenDocClickListener(this, wordPath))
                                    .setNegativeButton(com.me.utils.R.string.btn_cancle, null)
                                    .show();
                        }
                    }
                }
            } else {
                ToastUtils.showTextRes(com.yalantis.ucrop.R.string.load_error, this);
            }
        }
    }

    @Override
    public final void loginSuccessRefreshView() {
        // Rebinds the pages after login, the same refresh as onResume.
        if (previewAdapter != null) previewAdapter.notifyDataSetChanged();
    }
}
