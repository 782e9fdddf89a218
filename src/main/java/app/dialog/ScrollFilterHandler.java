/*
 * Handler that, for any message it receives, logs share.selectedIndex and smoothly scrolls
 * share.scrollView horizontally to the left edge of the matching child of share.container.
 */
package app.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;

import app.log.Logger;

public final class ScrollFilterHandler extends Handler {
    public final DialogShare share;
    public ScrollFilterHandler(DialogShare share) {
        this.share=share;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        Logger.logObject("scrollFilter: "+share.selectedIndex);
        View child = share.container.getChildAt(share.selectedIndex);
        // An index with no child yields null, and the scroll is skipped.
        if(child!=null){
            int x = child.getLeft();
            share.scrollView.smoothScrollTo(x,0);
        }
    }
}
