/*
 * A clickable text span that, when tapped, opens WebViewActivity from the dialog's context. It
 * passes a title from the my_yinsi string resource and the PubApi.YINSI value as the title and url
 * extras.
 */
package app.links;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import com.obmeren.publicklib.R;
import com.obmeren.publicklib.dialog.DialogPolicy;
import com.obmeren.publicklib.model.PubApi;

import app.log.Logger;

public final class PrivacyPolicySpan extends ClickableSpan {
    public final DialogPolicy dialogPolicy;
    public PrivacyPolicySpan(DialogPolicy dialogPolicy) {
        this.dialogPolicy=dialogPolicy;

    }
    @Override
    public void onClick(View widget) {
        // Logs a fixed marker on every click before building the intent.
        Logger.logObject("111=======");
        // The same dialog context both builds and starts the intent.
        Intent intent = new Intent(dialogPolicy.getContext(), WebViewActivity.class);
        intent.putExtra("title", dialogPolicy.getContext().getString(R.string.my_yinsi));
        intent.putExtra("url", PubApi.YINSI);
        dialogPolicy.getContext().startActivity(intent);

    }


}
