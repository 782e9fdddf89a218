/*
 * Handles a pick in the DPI options popup by putting the chosen item's text into the activity's
 * dpiText view and closing the popup.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageDpiActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.OptionsPopup;

public final class OptionItemClickListener implements AdapterView.OnItemClickListener {
    public final ImageDpiActivity activity;
    public final OptionsPopup popup;

    public OptionItemClickListener(ImageDpiActivity activity, OptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The displayed text is whatever toString returns for the adapter item at that position.
        String selected = parent.getItemAtPosition(position).toString();
        activity.dpiText.setText(selected);
        // Dismissed after the text is set, so every pick closes the popup.
        popup.dismiss();
    }
}
