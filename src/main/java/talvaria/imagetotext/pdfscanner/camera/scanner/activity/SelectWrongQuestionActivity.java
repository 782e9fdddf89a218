/*
 * Shows the wrong-question image and lets the user choose a subject for it. onCreate reads the
 * image path and the document path from the shared app parameters. It then posts
 * WrongQuestionImageLoader to the image layout, so loading runs only after onCreate has returned
 * and the view is attached. The view with id fn opens a SubjectPopup from the bottom of the
 * screen, and ErrorItemClickListener, created with this activity and 1, handles the pick.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ErrorItemClickListener;
import ui.LogHelper;
import app.ui.WrongQuestionImageLoader;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SubjectPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.document.cam.scanner.imagetotext.R;

import razerdp.basepopup.BasePopupWindow;

public class SelectWrongQuestionActivity extends BaseActivity implements View.OnClickListener {

   public String wrongQuestionImage;

     public String wrongQuestionDocPath;

    public Bitmap bitmap;

    public ScannerImageLayout imageLayout;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fn) {
            BasePopupWindow basePopupWindow = new SubjectPopup(this, new ErrorItemClickListener(this, 1));
            basePopupWindow.setPopupGravity(Gravity.BOTTOM);
            basePopupWindow.showPopupWindow();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bv);

        // Both values are cast to String, so each parameter must be stored as a String or be
        // absent (null).
        wrongQuestionImage = (String) MainActivity.getAppParams(this).get("wrong_question_image");

        wrongQuestionDocPath = (String) MainActivity.getAppParams(this).get("wrong_question_doc_path");

        imageLayout = findViewById(R.id.a7o);

        findViewById(R.id.fn).setOnClickListener(this);

        // Logs the image path as "path: " followed by its value.
        LogHelper.printAppended(new StringBuilder("path: "), wrongQuestionImage);

        imageLayout.post(new WrongQuestionImageLoader(this));

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
