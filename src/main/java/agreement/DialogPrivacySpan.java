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
 * The privacy policy link inside the agreement dialog; a tap opens the policy in the web view while the dialog stays.
 */
public final class DialogPrivacySpan extends ClickableSpan {
    public final Activity activity;

    public DialogPrivacySpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getString(R.string.my_yinsi));
        intent.putExtra("url", PubApi.YINSI);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The colour and the underline come from the spans laid over the same range.
        paint.setUnderlineText(false);
    }
}
