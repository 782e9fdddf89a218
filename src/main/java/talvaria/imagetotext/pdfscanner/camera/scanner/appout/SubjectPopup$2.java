package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.view.View;

/**
 * Click handler that only dismisses the popup it was given.
 */
class SubjectPopup$2 implements View.OnClickListener {
    public final SubjectPopup popup;

    public SubjectPopup$2(SubjectPopup subjectPopup) {
        this.popup = subjectPopup;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.popup.dismiss();
    }
}
