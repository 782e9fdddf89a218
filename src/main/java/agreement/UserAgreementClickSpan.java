package agreement;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubApi;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

/**
 * The 《用户协议》 link (phone login, bind phone, agreement dialog); a tap opens the user agreement in the web view.
 */
public final class UserAgreementClickSpan extends ClickableSpan {
    public final Activity activity;

    public UserAgreementClickSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getString(R.string.my_xieyi));
        intent.putExtra("url", PubApi.XIEYI);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The colour and the underline come from the spans laid over the same range.
        paint.setUnderlineText(false);
    }
}
