/*
 * Shows a settings screen for PDF output: a page-size choice, an optional password and a print
 * request. The page index and password arrive as Intent extras, are changed through the row click
 * listeners, and go back to the caller in the result that onBackPressed sets. Every way out runs
 * through onBackPressed, including back, the back button and the print row, so the current values
 * are returned each time.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.ViewUtils;
import statusbar.StatusBarHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.me.maccount.R;
import android.view.View;
import app.ui.DialogChoiceListener;
import app.ui.NoopClickListener;
import android.widget.ArrayAdapter;
import app.ui.PasswordInputCallback;
import android.text.InputType;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

public class PDFSettingActivity extends BaseActivity {

    public ConstraintLayout pageRow;

    public ConstraintLayout passwordRow;

    public ConstraintLayout printRow;

    public TextView pageValueView;

    public TextView passwordValueView;

    /**
     * Used when the Intent has no "_pageIndexPosition_" extra.
     */
    public static final int DEFAULT_PAGE_INDEX = 0;

    public String[] pageNames;

    /**
     * Set only by the print row; it makes the result carry "_print_" = true.
     */
    public boolean printRequested = false;

    /**
     * Index into the page_array string resource; it must stay within that array's bounds for
     * updateLabels.
     */
    public int pageIndex;
    public String password;

    public AlertDialog pageDialog;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.bm);
        // Both extras are read before updateLabels runs, because the labels are built from them.
        pageIndex = getIntent().getIntExtra("_pageIndexPosition_", DEFAULT_PAGE_INDEX);
        pageNames = getResources().getStringArray(R.array.page_array);
        password = getIntent().getStringExtra("_pwd_");

        pageRow = findViewById(com.document.cam.scanner.imagetotext.R.id.n3);
        passwordRow = findViewById(com.document.cam.scanner.imagetotext.R.id.n5);
        printRow = findViewById(com.document.cam.scanner.imagetotext.R.id.n4);

        pageValueView = findViewById(com.document.cam.scanner.imagetotext.R.id.aek);
        passwordValueView = findViewById(com.document.cam.scanner.imagetotext.R.id.af3);
        updateLabels();
        printRow.setOnClickListener(new PrintRowListener(this));
        pageRow.setOnClickListener(new PageSizeRowListener(this));
        passwordRow.setOnClickListener(new PasswordRowListener(this));

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new BackButtonListener(this));
    }

    /**
     * Refreshes both value labels; listeners call it again after they change pageIndex or
     * password.
     */
    public final void updateLabels() {
        pageValueView.setText(pageNames[pageIndex]);
        // A null or empty password shows the set-password text; any other value shows the
        // clear-password text.
        passwordValueView.setText(getString(TextUtils.isEmpty(password) ? R.string.pdf_pwd : R.string.pdd_clear_pwd));
    }

    /**
     * Colors both the status bar and the navigation bar with the named color "color_toolbar_top".
     */
    @Override public final void initBar() {
        super.initBar();
        StatusBarHelper.setColor(this, ViewUtils.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_toolbar_top"));

    }

    /**
     * Does not call super; it always finishes with RESULT_OK and the current values, so a plain
     * back press also counts as confirming.
     */
    @Override public final void onBackPressed() {

        Intent data = new Intent();
        data.putExtra("_pageIndexPosition_", pageIndex);
        // "_print_" is added only when requested, so the caller sees no such extra otherwise.
        if (printRequested) {
            data.putExtra("_print_", true);
        }
        data.putExtra("_pwd_", password);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Marks that printing was requested and leaves right away, so printing is requested without a
     * separate confirm step.
     */
    static class PrintRowListener implements View.OnClickListener {public final PDFSettingActivity activity;

        public PrintRowListener(PDFSettingActivity activity) {this.activity = activity;}

        @Override public void onClick(View v) {
            activity.printRequested = true;
            activity.onBackPressed();
        }

    }

    static class PageSizeRowListener implements View.OnClickListener {public final PDFSettingActivity activity;

        public PageSizeRowListener(PDFSettingActivity activity) {this.activity = activity;}

        /**
         * Requires checkVip; the radio list is built from page_array and the current pageIndex is
         * pre-checked.
         */
        @Override public void onClick(View v) {
            if (!activity.checkVip()) {
                return;
            }
            int defaultItem = PDFSettingActivity.DEFAULT_PAGE_INDEX;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog);
            builder.setTitle(com.me.maccount.R.string.pdf_page);
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(activity, com.me.maccount.R.layout.layout_alert_radio, android.R.id.text1, activity.getResources().getStringArray(com.me.maccount.R.array.page_array));
            // DialogChoiceListener handles the selection; the cancel button's NoopClickListener
            // only closes the dialog.
            builder.setSingleChoiceItems(adapter, activity.pageIndex, new DialogChoiceListener(activity));
            builder.setPositiveButton("取消", new NoopClickListener());
            // Kept in the activity's pageDialog field rather than in a local variable.
            activity.pageDialog = builder.create();
            activity.pageDialog.show();
        }

    }

    /**
     * Toggles between setting and clearing: with no password it asks for one twice in masked
     * fields, and otherwise it clears the password at once.
     */
    static class PasswordRowListener implements View.OnClickListener {public final PDFSettingActivity activity;

        public PasswordRowListener(PDFSettingActivity activity) {this.activity = activity;}

        @Override public void onClick(View v) {
            if (!activity.checkVip()) {
                return;
            }
            if (TextUtils.isEmpty(activity.password)) {
                DialogInputMore dialog = new DialogInputMore(activity);
                dialog.title = activity.getString(R.string.input_title_password);
                dialog.content = activity.getString(R.string.input_content_password);

                dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_password), "");
                dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.getString(R.string.input_hint_re_password), "");
                dialog.callback = new PasswordInputCallback(activity, dialog);
                dialog.show();
            } else {
                // Clearing sets an empty string rather than null; updateLabels treats both as no
                // password.
                activity.password = "";
                activity.updateLabels();
            }
        }

    }

    /**
     * Back button: leaves through onBackPressed, so the chosen settings go back in the result.
     */
    static class BackButtonListener implements View.OnClickListener {public final PDFSettingActivity activity;

        public BackButtonListener(PDFSettingActivity activity) {this.activity = activity;}

        @Override public void onClick(View v) {
            activity.onBackPressed();
        }

    }
}
