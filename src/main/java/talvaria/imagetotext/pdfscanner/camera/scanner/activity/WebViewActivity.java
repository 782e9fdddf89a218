/*
 * Shows a titled web page whose title and URL arrive as intent extras, with colours taken from the
 * app settings. Links stay inside the web view, while tel: and mailto: links go to the dialer and
 * mail apps. Downloads of http or https URLs are handed to another app through ACTION_VIEW. The
 * system back key steps back through web history before leaving, while the on-screen back button
 * leaves at once.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import prefs.AppSettings;
import statusbar.StatusBarHelper;
import statusbar.StatusBarUtil;
import app.document.EventBus;
import app.document.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressWebView;

import com.me.utils.R;

public class WebViewActivity extends AppCompatActivity {

    public ProgressWebView webView;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.applyTheme(this, AppSettings.getSettingInstance(this).getThemeColor());
        setContentView(R.layout.activity_webview);


        StatusBarUtil.setTranslucentStatus(getWindow(), true);
        StatusBarUtil.clearTopMargin(getWindow());
        StatusBarHelper.setLightMode(getWindow(), false);

        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColorByName(this, "color_background"));

        getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_background"));


        webView = findViewById(R.id.webView);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass directly and skips the history check in onBackPressed
                // above, so this button closes the screen even when the page has history.
                WebViewActivity.super.onBackPressed();
            }
        });

        // The caller supplies both extras under the keys "title" and "url".
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        TextView titleText = findViewById(R.id.text_title);
        titleText.setText(title);

        webView.getSettings().setJavaScriptEnabled(true);


        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https download URLs are forwarded; downloads with any other scheme
                // are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    WebViewActivity.this.startActivity(viewIntent);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final Context context = WebViewActivity.this;
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Any other scheme, http and https included, loads in this web view. Returning
                    // true tells WebView the URL was handled here, so it does not load it again
                    // itself.
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.loadUrl(url);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The decor theme is applied again each time the activity comes back to the foreground,
        // not only at creation.
        ViewUtils.applyDecorTheme(this, getWindow().getDecorView());
    }

}
