/*
 * Holds a reference to the factory that created it and implements
 * HomeFuncHolder.FuncItemClickListener with no methods of its own.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.HomeFuncHolder;

public final class ViewHolderBinder implements HomeFuncHolder.FuncItemClickListener {
    public final DocListViewHolderFactory factory;

    public ViewHolderBinder(DocListViewHolderFactory factory) {
        this.factory = factory;
    }
}
