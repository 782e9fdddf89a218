/*
 * One checkbox listener serves two screens, chosen by type. Type 0 treats the activity as
 * ImageListActivity: it stores the checked state in applyToAll and syncs edits to pages when the
 * box is turned on and images are loaded. Any other type treats the activity as MyActivity and
 * toggles the goto_edit setting.
 */
package app.ui;

import android.widget.CompoundButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final BaseActivity activity;

    public CheckChangeListener(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (type) {
            case 0:
                // The cast throws ClassCastException if type 0 is paired with a different
                // activity, so the constructor arguments must match.
                ImageListActivity listActivity = (ImageListActivity) activity;
                listActivity.applyToAll = isChecked;
                if (isChecked && listActivity.imageItems != null) {
                    listActivity.syncEditsToPages();
                }
                break;
            default:
                MyActivity myActivity = (MyActivity) activity;
                // isChecked is not used here, so the setting is toggled on every change in either
                // direction.
                myActivity.toggleSetting(0, "goto_edit");
                break;
        }
    }
}
