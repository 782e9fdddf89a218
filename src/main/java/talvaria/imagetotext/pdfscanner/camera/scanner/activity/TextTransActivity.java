/*
 * Translates text passed in through the app parameters, lets the user pick source and target
 * languages from a cached list or swap them, and copies either text box to the clipboard. onCreate
 * restores the last language codes from preferences and loads the list to show display names. It
 * translates at once when the auto extra is set. translate encodes the query and signs the request
 * with an MD5 built from appid, query, salt and secret. It posts the request on a background
 * thread and hands the raw response to a main-thread Handler, which writes each translated segment
 * on its own line. The translating flag stops requests from overlapping.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.config.CrashReportHelper;
import app.dialog.AnchoredListDialog;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.SpUtils;
import app.log.AppLog;
import app.ui.AdEventDispatcher;
import app.ui.LanguageSelectListener3;
import app.ui.TransLangSelectListener;
import app.ui.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextTransActivity extends BaseActivity implements View.OnClickListener {

    public EditText sourceEdit;
    public EditText resultEdit;
    /**
     * Language entries, each holding a value code and a display name under the lang_key string. It
     * is null until loadLanguages parses the file, and the picker and swap buttons do nothing
     * while it is null.
     */
    public JSONArray languageList = null;
    /**
     * Codes sent as from and to. The defaults are auto and zh, replaced by saved preference values
     * when present.
     */
    public String fromLang = "auto";
    public String toLang = "zh";
    public boolean autoTranslate;
    /**
     * Set while a request is pending and cleared only when the Handler receives the reply.
     */
    public boolean translating;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.c3);
        ((TextView)findViewById(com.yalantis.ucrop.R.id.text_title)).setText(R.string.text_trans);

        String text = (String) MainActivity.getAppParams(this).get("text_trans_original");
        autoTranslate = getIntent().getBooleanExtra("auto", false);

        sourceEdit = findViewById(com.document.cam.scanner.imagetotext.R.id.uz);
        resultEdit = findViewById(com.document.cam.scanner.imagetotext.R.id.v5);
        sourceEdit.setText(text);

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.i_).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.kh).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ir).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.fp).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.fr).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);

        // Saved codes are first shown as they are; loadLanguages then replaces the labels with
        // display names when a matching entry exists.
        String lastFromLang = SpUtils.getInstance(this).getString("_key_trans_lang_from", "");
        String lastToLang = SpUtils.getInstance(this).getString("_key_trans_lang_to", "");
        if (!lastFromLang.isEmpty()) {
            fromLang = lastFromLang;
            ((TextView)findViewById(com.document.cam.scanner.imagetotext.R.id.aa9)).setText(lastFromLang);
        }
        if (!lastToLang.isEmpty()) {
            toLang = lastToLang;
            ((TextView)findViewById(com.document.cam.scanner.imagetotext.R.id.aap)).setText(lastToLang);
        }

        loadLanguages();
        if (autoTranslate){
            translate(fromLang, toLang);
        }
    }

    public final void translate(String from, String to) {
        // A second call while a request is pending is ignored.
        if(translating){
            return;
        }
        translating = true;
        showLoading();
        // Created on the calling main thread, so handleMessage runs there and may update views.
        // Only the response string is passed to it, not the error.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                translating = false;
                hiddenLoading();
                String response = (String ) msg.obj;
                Utils.logPair("trans result:", response);
                // A null response clears loading and leaves the result box unchanged.
                if (response == null) {
                    return;
                }

                try {
                    JSONObject res = new JSONObject(response);

                    // A response without trans_result leaves the result unchanged. Otherwise each
                    // element's dst is appended, followed by a newline; e.g.
                    // [{dst:Hello},{dst:World}] gives Hello, newline, World, newline.
                    if (res.has("trans_result")) {
                        JSONArray arr = res.getJSONArray("trans_result");

                        String text = "";
                        for (int i = 0; i < arr.length(); i++) {
                            text += arr.getJSONObject(i).getString("dst");
                            text += ("\n");
                        }

                        resultEdit.setText(text);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        String query = sourceEdit.getText().toString();
        if (TextUtils.isEmpty(query)) {
            query = "";
        } else {
            try {
                // Before URL-decoding, a % not followed by two hex digits becomes %25, and +
                // becomes %2B, so both survive decoding literally. For example, 50% + x stays 50%
                // + x, while %41 decodes to A. If decoding throws, the query keeps the
                // replacements already made.
                query = query.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                query = query.replaceAll("\\+", "%2B");
                query = URLDecoder.decode(query, "UTF-8");
            } catch (Throwable t) {
                AppLog.logWithThrowable(t.getMessage(), t);
            }
        }
        params.put("q", query);
        params.put("from", from);
        params.put("to", to);

        String secrect = CrashReportHelper.baiduSecretKey;
        params.put("appid", "YOUR_BAIDU_APP_ID");
        // The salt is the current time in seconds. The signature below reads it back from params,
        // so the signed value and the sent value match.
        params.put("salt", (System.currentTimeMillis() / 1000) + "");

        // 请求签名：对 appid + q + salt 与密钥拼接后的串取 MD5
        String signStr = params.get("appid") + params.get("q") + params.get("salt");
        // The concatenation goes through AdEventDispatcher.passwordKey with the secret, and the
        // MD5 is taken of that result.
        String sign = AdEventDispatcher.passwordKey(signStr, secrect);

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(sign.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = md5.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        // Each digest byte becomes two lowercase hex digits, with a 0 added in front of
        // single-digit values (0x0a gives 0a). The 16-byte MD5 therefore always yields a
        // 32-character sign.
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        params.put("sign", md5StrBuff.toString());

        // The POST runs off the main thread. Whatever thread the callback runs on, it only posts
        // the response to the Handler.
        Thread thread = new Thread() {
            @Override
            public void run() {
                HttpClient2.postForm(TextTransActivity.this,
                        "https://api.fanyi.baidu.com/api/trans/vip/translate",
                        params, new HttpClient2.ResponseCallback() {
                            @Override
                            public void onResponse(String response, Throwable err) {
                                Message message = new Message();
                                message.obj = response;
                                handler.sendMessage(message);
                            }
                        });
            }
        };

        thread.start();
    }

    public final void loadLanguages() {
        // Reads the language list cached on disk. If parsing throws JSONException, the error is
        // printed and the labels keep their current text.
        String data = FileUtils.readFile(PubDevice.getPath("text_cache/langlist"));

        try {
            this.languageList = new JSONArray(data);
            for (int i = 0; i < languageList.length(); i++) {
                JSONObject jsonObj = languageList.getJSONObject(i);
                // Replaces the codes shown for fromLang and toLang with each entry's display name
                // under the localized lang_key.
                if (jsonObj.getString("value").equals(fromLang)) {
                    TextView fromText = findViewById(com.document.cam.scanner.imagetotext.R.id.aa9);
                    fromText.setText(jsonObj.getString(getString(R.string.lang_key)));
                }
                if (jsonObj.getString("value").equals(toLang)) {
                    TextView toText = findViewById(com.document.cam.scanner.imagetotext.R.id.aap);
                    toText.setText(jsonObj.getString(getString(R.string.lang_key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        // The source picker lists every entry's display name. It is anchored at the button's
        // horizontal centre and the vertical centre of the button's parent.
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.i_ && languageList != null) {
            try {
                ArrayList<String> selectList = new ArrayList<>();
                for (int i = 0; i < languageList.length(); i++) {
                    selectList.add(languageList.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                View anchor = findViewById(com.document.cam.scanner.imagetotext.R.id.i_);
                int x = anchor.getLeft() + anchor.getWidth() / 2;
                int y = ((View)anchor.getParent()).getTop() + ((View)anchor.getParent()).getHeight() / 2;

                AnchoredListDialog dialog = new AnchoredListDialog(this, selectList, x, y);
                dialog.listener = new LanguageSelectListener3(this);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.kh && languageList != null) {
            try {
                ArrayList<String> selectList = new ArrayList<>();
                // The target picker starts at index 1, so the first entry is not offered as a
                // target.
                for (int i = 1; i < languageList.length(); i++) {
                    selectList.add(languageList.getJSONObject(i).getString(getString(R.string.lang_key)));
                }

                View anchor = findViewById(com.document.cam.scanner.imagetotext.R.id.kh);
                int x = anchor.getLeft() + anchor.getWidth() / 2;
                int y = ((View)anchor.getParent()).getTop() + ((View)anchor.getParent()).getHeight() / 2;

                AnchoredListDialog dialog = new AnchoredListDialog(this, selectList, x, y);
                dialog.listener = new TransLangSelectListener(this);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.ir && languageList != null) {
            try {
                // If either side equals entry 0's value, that side becomes entry 1's value before
                // the swap. For example, with from equal to entry 0 and to = en, the result is
                // from = en and to = entry 1.
                if (fromLang.equals(languageList.getJSONObject(0).getString("value"))){
                    fromLang = languageList.getJSONObject(1).getString("value");
                }
                if (toLang.equals(languageList.getJSONObject(0).getString("value"))) {
                    toLang = languageList.getJSONObject(1).getString("value");
                }

                String tmp = toLang;
                toLang = fromLang;
                fromLang = tmp;
                // Reloading the list refreshes both labels for the new pair, and the text is then
                // translated with it.
                loadLanguages();

                translate(fromLang, toLang);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.fp) {
            // Copies the source text; the next block does the same for the result text.
            ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", sourceEdit.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }
        if (view.getId() == com.document.cam.scanner.imagetotext.R.id.fr) {
            ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", resultEdit.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }

        if (view.getId() == R.id.btn_done) {
            translate(fromLang, toLang);
        }
    }
}
