package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

import app.document.SettingsStore;

class CameraActivity$1 implements View.OnClickListener {
    public final CameraActivity activity;

    public CameraActivity$1(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the tip layout (8 is GONE). The "sj_tx" flag is saved only when the option box is
     * ticked.
     */
    @Override
    public void onClick(View v) {
        CameraActivity activity = this.activity;
        if (activity.optionCheckBox.isChecked()) {
            SettingsStore.saveFlag(activity, "sj_tx");
        }
        activity.tipLayout.setVisibility(8);
    }
}
