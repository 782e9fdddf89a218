package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

import app.document.SettingsStore;

class CameraActivity$2 implements View.OnClickListener {
    public final CameraActivity activity;

    public CameraActivity$2(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the word tip layout (8 is GONE). The "sj_tx_word" flag is saved only when the second
     * box is ticked.
     */
    @Override
    public void onClick(View v) {
        CameraActivity activity = this.activity;
        if (activity.secondCheckBox.isChecked()) {
            SettingsStore.saveFlag(activity, "sj_tx_word");
        }
        activity.wordTipLayout.setVisibility(8);
    }
}
