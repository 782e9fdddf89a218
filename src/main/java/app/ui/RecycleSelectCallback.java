/*
 * Carries the recycle list activity and one page path for the recycle menu's action callbacks, and
 * this class declares no handling methods of its own.
 */
package app.ui;

import app.dialog.RecycleMenuDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

public final class RecycleSelectCallback implements RecycleMenuDialog.MenuActionListener {

    public final String pagePath;
    public final RecycleListActivity activity;

    public RecycleSelectCallback(RecycleListActivity activity, String pagePath) {
        this.activity = activity;
        this.pagePath = pagePath;

    }


}
