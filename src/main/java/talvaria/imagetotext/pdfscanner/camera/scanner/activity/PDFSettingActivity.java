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

/**
 * Edits page size, password and print options and returns them to the caller when the screen
 * closes.
 */
public class PDFSettingActivity extends BaseActivity {

    public ConstraintLayout pageRow;

    public ConstraintLayout passwordRow;

    public ConstraintLayout printRow;

    public TextView pageValueView;

    public TextView passwordValueView;

    public static final int DEFAULT_PAGE_INDEX = 0;

    public String[] pageNames;

    public boolean printRequested = false;

    public int pageIndex;
    public String password;

    public AlertDialog pageDialog;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.bm);
        // The index selects from page_array, so it must stay within that array's bounds.
        pageIndex = getIntent().getIntExtra("_pageIndexPosition_", DEFAULT_PAGE_INDEX);
        pageNames = getResources().getStringArray(R.array.page_array);
        password = getIntent().getStringExtra("_pwd_");

        pageRow = findViewById(com.document.cam.scanner.imagetotext.R.id.n3);
        passwordRow = findViewById(com.document.cam.scanner.imagetotext.R.id.n5);
        printRow = findViewById(com.document.cam.scanner.imagetotext.R.id.n4);

        pageValueView = findViewById(com.document.cam.scanner.imagetotext.R.id.aek);
        passwordValueView = findViewById(com.document.cam.scanner.imagetotext.R.id.af3);
        updateLabels();
        printRow.setOnClickListener(new PDFSettingActivity$1(this));
        pageRow.setOnClickListener(new PDFSettingActivity$2(this));
        passwordRow.setOnClickListener(new PDFSettingActivity$3(this));

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new PDFSettingActivity$4(this));
    }

    public final void updateLabels() {
        pageValueView.setText(pageNames[pageIndex]);
        // The label offers to set a password when none is set, and to clear it otherwise.
        passwordValueView.setText(getString(TextUtils.isEmpty(password) ? R.string.pdf_pwd : R.string.pdd_clear_pwd));
    }

    @Override public final void initBar() {
        super.initBar();
        StatusBarHelper.setColor(this, ViewUtils.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_toolbar_top"));

    }

    /**
     * Every exit goes through here, so the result is always RESULT_OK and carries the current page
     * index and password.
     */
    @Override public final void onBackPressed() {

        Intent data = new Intent();
        data.putExtra("_pageIndexPosition_", pageIndex);
        // "_print_" is added only when print was chosen, so callers must treat its absence as
        // false.
        if (printRequested) {
            data.putExtra("_print_", true);
        }
        data.putExtra("_pwd_", password);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
