/*
 * Handles a pick in the compress screen's option popup: the chosen row's text is copied into one
 * of two labels on the activity, and then the popup is closed.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.OptionsPopup;

public final class CompressOptionClickListener implements AdapterView.OnItemClickListener {

    public final PicCompressActivity activity;
    public final OptionsPopup popup;
    /**
     * Selects the label to fill: 2 means the ignore-size label, and any other value means the
     * format label.
     */
    public final int target;

    public CompressOptionClickListener(PicCompressActivity activity, int target, OptionsPopup popup) {
        this.activity = activity;
        this.target = target;
        this.popup = popup;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String data = parent.getItemAtPosition(position).toString();

        if (target == 2) {
            activity.ignoreSizeText.setText(data);
        } else {
            activity.formatText.setText(data);
        }

        popup.dismiss();
    }
}
