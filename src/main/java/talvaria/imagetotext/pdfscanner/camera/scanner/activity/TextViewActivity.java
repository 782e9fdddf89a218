/*
 * Shows the OCR result of a scanned document one page at a time and lets the user copy, translate,
 * share or save the recognised text as a note. onCreate reads a JSON result file whose path comes
 * from the shared app-params map, wires the buttons and posts an ImageTextLoader onto the text
 * field. showPage draws the page at pageIndex from resultList and bitmapList into the paint view.
 * The text actions in onClick read the current EditText contents and are gated by checkVip. Page
 * navigation changes pageIndex within the list bounds and redraws.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.channel2.AppConfig;
import app.config.AdIds;
import app.document.AppUtils;
import app.document.FileUtils;
import app.document.SettingsStore;
import app.document.ToastUtils;
import app.document.ViewUtils;
import app.scan.ResultMainData;
import app.ui.ImageTextLoader;
import app.ui.TextSaveThread2;
import app.ui.TextShareHandler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.CustomPaintView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.DragView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TextViewActivity extends BaseActivity implements   View.OnClickListener {
    public String viewPath ;
    public CustomPaintView paintView;
    public JSONObject resultJson;
    public ImageView prevButton;
    /**
     * Zero-based index of the page in view; showPage uses it for both resultList and bitmapList.
     */
    public int pageIndex;
    public ImageView nextButton;
    public EditText textEdit;
    public String tempPath = null;
    public static final int DEFAULT_PAGE_INDEX = 0;
    public TextView pageCounter;
    /**
     * Read in step with bitmapList: entry i of each must describe the same page, and bitmapList
     * needs at least as many entries as resultList or showPage fails on the later pages.
     */
    public final ArrayList resultList = new ArrayList();
    public final ArrayList bitmapList = new ArrayList();

    public TextViewActivity() {
        this.pageIndex = DEFAULT_PAGE_INDEX;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.c4);
        // Channels whose name contains "huawei" skip the ad block and leave the counter unchanged.
        if (!AppConfig.channel.contains("huawei")) {
            // The ad on this screen is only shown a limited number of times
            int adCount = SettingsStore.getInt(this, "AD_COUNT_CHA_TEXT_RESULT");
            if (adCount < kotlin.reflect.InterstitialAdLimits.maxTextResultInterstitials) {
                if (AppConfig.quanPinImage2Txt) {
                    CN_initAndLoadNewChaAd(AdIds.nativeAdId,true);
                } else {
                    CN_initAndLoadNewChaAd(AdIds.splashAdId,true);
                }
                // The counter only rises when an ad load is started, so after the configured
                // maximum of starts this screen stops requesting them.
                adCount += 1;
                SettingsStore.saveInt(this,adCount, "AD_COUNT_CHA_TEXT_RESULT");
            }
        }
        tempPath = FileUtils.getTempPath("temp_text_create");
        // The result file path is handed over through the shared app-params map, not through the
        // intent.
        viewPath = (String) MainActivity.getAppParams(this).get("text_view_path");
        String fileContent = FileUtils.readFile(viewPath);
        try {
            // If the file is not valid JSON, the exception is only printed and resultJson stays
            // null.
            resultJson = new JSONObject(fileContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        textEdit = findViewById(com.document.cam.scanner.imagetotext.R.id.aaw);
        this.paintView = (CustomPaintView)findViewById(com.document.cam.scanner.imagetotext.R.id.oq);
        this.nextButton = (ImageView)findViewById(com.document.cam.scanner.imagetotext.R.id.ws);
        this.prevButton = (ImageView)findViewById(com.document.cam.scanner.imagetotext.R.id.wm);
        this.pageCounter = (TextView)findViewById(com.document.cam.scanner.imagetotext.R.id.aej);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.fo).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.kh).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.gd).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.l8).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j4).setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.j_).setOnClickListener(this);


        Gson gson = new Gson();
        // Posting to the text field's queue runs the loader after this onCreate returns, once the
        // view is attached, so every view looked up below is already set when it runs.
        textEdit.post(new ImageTextLoader(this,gson));



        DragView dragView = (this).findViewById(com.document.cam.scanner.imagetotext.R.id.pm);
        dragView.target = this.paintView;
        this.paintView.setBind(textEdit);

        // The guide dialog appears as long as "_guide_ocr_text_" reads false in the
        // "user_settings" preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("user_settings", MODE_PRIVATE);
         boolean showGuide = sharedPreferences.getBoolean("_guide_ocr_text_", false);
        if (!showGuide) {
            View view = ViewUtils.inflate(null,com.me.maccount.R.layout.dialog_guide_text,this);
            final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(true).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            LottieAnimationView lottieView = view.findViewById(com.me.maccount.R.id.lottie);
            String  language = getResources().getConfiguration().locale.getLanguage();
            // Any locale language containing "zh" gets the Chinese animation; everything else,
            // including an empty language, gets the English one.
            if (!TextUtils.isEmpty(language) && language.contains("zh")) {
                lottieView.setAnimation(com.me.maccount.R.raw.ocr_text_zh);
            } else {
                lottieView.setAnimation(com.me.maccount.R.raw.ocr_text_en);
            }
            view.findViewById(com.me.maccount.R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the confirm button records the guide flag; dismissing by cancel, back
                    // or an outside touch saves nothing.
                    dialog.dismiss();
                    SettingsStore.saveFlag(TextViewActivity.this,"_guide_ocr_text_");
                }
            });
            view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The 300 by 500 dp size is applied after show(), because the dialog window sets its
            // own layout while it is being shown.
            dialog.getWindow().setLayout(AppUtils.dp2px(this, 300), AppUtils.dp2px(this, 500));
        }

       // Non-VIP users see the text but cannot edit it.
       if (!UserResultData.isVip()) {
           textEdit.setEnabled(false);
       } else {
           textEdit.setEnabled(true);
       }
    }


    /**
     * Does nothing while resultList is empty. Otherwise it packs the page's result, bitmap and
     * size into a ResultMainData for the paint view and updates the counter.
     */
    public final void showPage() {
        if (this.resultList.size() > 0) {
            ResultData resultData = (ResultData)this.resultList.get(this.pageIndex);
            ResultMainData data = new ResultMainData();
            data.resultData = resultData;
            data.image = (Bitmap)this.bitmapList.get(this.pageIndex);
            // Floating-point ratio: a 800 wide by 1200 high page gives 1.5. A zero width yields
            // Infinity rather than an exception.
            data.hDivW = ((double)resultData.height) / (double)resultData.width;
            data.imageW = (double) resultData.width;
            data.imageH = (double)resultData.height;
            this.paintView.setWrapData(data);
            // Shown one-based: pageIndex 0 of 3 pages reads "1/3".
            pageCounter.setText((this.pageIndex + 1)+"/"+this.resultList.size());
        }

    }

    public final void showNetError(){
        ToastUtils.show(R.string.net_error,this);
        hiddenLoading();
    }
    @Override
    public void onClick(View v) {
        // The checks are separate ifs, not else-ifs, so each click is tested against every id in
        // turn.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.fo) {
            if (!checkVip()) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text as currently edited, not the original OCR output.
            ClipData clip = ClipData.newPlainText("Label", textEdit.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, com.me.maccount.R.string.alert_succ,Toast.LENGTH_SHORT).show();
        }

        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.kh) {
            if (!checkVip()) {
                return;
            }
            // The text reaches the translation screen through the shared app-params map under
            // "text_trans_original".
            MainActivity.getAppParams(this).put("text_trans_original",textEdit.getText().toString());
            startActivity(new Intent(this,TextTransActivity.class));
        }

        if (v.getId() ==com.document.cam.scanner.imagetotext.R.id.gd) {
            if (!checkVip()) {
                return;
            }

            // Writing the file runs on TextSaveThread2. The handler is built with the same path
            // and text the thread gets.
            showLoading();
            String text = textEdit.getText().toString();
            String path = FileUtils.getCacheFilePath("scanner.txt");
            TextShareHandler mHandler = new TextShareHandler(this,path,text);
            new TextSaveThread2(text,path,mHandler).start();
        }

        if (v.getId() ==com.document.cam.scanner.imagetotext.R.id.j4) {
            if (!checkVip()) {
                return;
            }
            // Newlines become HTML breaks in the stored note, so "a\nb" is saved as "a<br/>b".
            String content = textEdit.getText().toString().replaceAll("\n","<br/>");
            String title = AppUtils.getDefaultTitle();
            String path = FileUtils.getNotePath(FileUtils.newFileName());
            try {
                JSONObject note = new JSONObject();
                note.put("title",title);
                note.put("content",content);
                // The note is a JSON object with "title" and "content" written to a fresh file
                // name in the notes folder. On a JSONException no file is written and no toast
                // appears.
                FileUtils.writeFile(path,note.toString());
                Toast.makeText(this, com.me.maccount.R.string.alert_succ,Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (v.getId() ==com.document.cam.scanner.imagetotext.R.id.wm) {
            // Ignored on the first page, so pageIndex never goes below 0.
            if (this.pageIndex > 0) {
                --this.pageIndex;
                this.showPage();
            }
        }

        if (v.getId() ==com.document.cam.scanner.imagetotext.R.id.ws) {
            // With 3 pages the last index is 2; at pageIndex 2 the test 2 < 2 fails and the click
            // is ignored.
            if (this.pageIndex < this.resultList.size() - 1) {
                ++this.pageIndex;
                this.showPage();
            }
        }
    }

}
