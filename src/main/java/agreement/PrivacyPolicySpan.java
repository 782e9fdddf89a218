/*
 * Clickable span that, when tapped, passes its stored title string and the privacy-policy label to
 * MyLoginAdapter.openWebView, and draws the linked text without an underline.
 */
package agreement;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.login.MyLoginAdapter;

public final class PrivacyPolicySpan extends ClickableSpan {
    public final String title;

    public PrivacyPolicySpan(String title) {
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        MyLoginAdapter.openWebView(title, "《隐私政策》");
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
