/*
 * Shows an about screen: onCreate fills one text view with the version name, channel, a code from
 * SpUtils and the user id. The click handlers close the screen, count presses on a contact row, or
 * open WebViewActivity with a url extra, two of them also with a title.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.channel2.AppConfig;
import app.document.AppInfo;
import app.document.SpUtils;
import app.document.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

/**
 * 关于
 */
public class AboutActivity extends LibBaseActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.a);


        int userId = UserResultData.getUserId();
        // A zero or negative id is replaced by 8000 before it is shown.
        if(userId <= 0 ){
            userId = 8000;
        }
        TextView textView = ((TextView) (findViewById(com.document.cam.scanner.imagetotext.R.id.ag1)));
        // The code and the id are joined with no separator, so a code AB with id 8000 shows as
        // AB8000 inside the parentheses.
        textView.setText(AppInfo.getVersionName(this) + AppConfig.channel+"(" + SpUtils.getInstance(this).getFromAdCode()+""+userId+")");
    }

    public void onClickBack(View v) {
        finish();
    }

    /**
     * Static, so the count carries over when the screen is left and reopened in the same process,
     * and it is never reset here.
     */
    public static int kefuClickCount;

    public void onClickKefu(View v) {
        kefuClickCount++;

        // From the fifth press on, every later press shows the toast again.
        if(kefuClickCount >= 5){
            ToastUtils.show(this,"请联系客服");
        }
    }

    public void onClickBeian(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "https://beian.miit.gov.cn/");
        startActivity(intent);
    }

    public void onClickYinsi(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", getString(R.string.my_yinsi));
        intent.putExtra("url", PubApi.YINSI);
        startActivity(intent);
    }

    public void onClickXieyi(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", getString(R.string.my_xieyi));
        intent.putExtra("url", PubApi.XIEYI);
        startActivity(intent);
    }
}
