package agreement;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.login.MyLoginAdapter;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubApi;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

/**
 * Clickable link in an agreement line. Made with an activity it opens the privacy policy; made
 * by the one-click login page it opens the carrier's terms (the adapter's protocolUrl) under
 * the given title.
 */
public final class PrivacyLinkSpan extends ClickableSpan {
    public final Activity activity;
    public final MyLoginAdapter adapter;
    public final String title;

    public PrivacyLinkSpan(Activity activity) {
        this.activity = activity;
        this.adapter = null;
        this.title = null;
    }

    public PrivacyLinkSpan(MyLoginAdapter adapter, String title) {
        this.activity = null;
        this.adapter = adapter;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        if (adapter != null) {
            // The carrier terms page is opened from the SDK's context, as the adapter's own links.
            MyLoginAdapter.openWebView(adapter.protocolUrl, title);
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getString(R.string.my_yinsi));
        intent.putExtra("url", PubApi.YINSI);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The colour comes from the ForegroundColorSpan laid over the same range.
        paint.setUnderlineText(false);
    }
}
