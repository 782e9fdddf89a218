/*
 * Creates view holders for the function row. Each new HomeFuncHolder gets its own ViewHolderBinder
 * as its click listener, and that binder holds a reference back to this factory.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.HomeFuncHolder;

import holder.ViewHolder;
import holder.ViewHolderFactory;

public final class DocListViewHolderFactory implements ViewHolderFactory {
    public final DocListV5Activity activity;

    public DocListViewHolderFactory(DocListV5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final ViewHolder createViewHolder() {
        HomeFuncHolder funcHolder = new HomeFuncHolder();
        // Each holder gets a new listener, and the listener reaches the activity only through this
        // factory.
        funcHolder.itemClickListener = new ViewHolderBinder(this);
        return funcHolder;
    }
}
