/*
 * Takes the first value confirmed in an input dialog and shows it as the group paper detail title
 * text.
 */
package app.ui;

import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

import java.util.ArrayList;

public final class TitleInputListener implements DialogInputMore.InputsListener {
    public final GroupPaperDetailActivity activity;

    public TitleInputListener(GroupPaperDetailActivity groupPaperDetailActivity) {
        this.activity = groupPaperDetailActivity;
    }

    @Override
    public void onInputsConfirmed(ArrayList inputs) {
        // The list must hold at least one String; an empty list throws IndexOutOfBoundsException.
        String value = (String) inputs.get(0);
        ((TextView) this.activity.findViewById(R.id.text_title)).setText(value);
    }
}
