/*
 * Clickable span that opens WebViewActivity from the splash activity, passing the privacy string
 * resource as the "title" extra and PubApi.YINSI as the "url" extra.
 */
package splash;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.model.PubApi;

public final class PrivacyLinkSpan extends ClickableSpan {
    public final LibSplashActivity activity;

    public PrivacyLinkSpan(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LibSplashActivity activity = this.activity;
        {
            {
                // The stored activity supplies the context and starts the page, since the click
                // gives only the view.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", activity.getString(R.string.my_yinsi));
                intent.putExtra("url", PubApi.YINSI);
                activity.startActivity(intent);
            }
        }
    }
}
