package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.DialogChoiceListener;
import app.ui.NoopClickListener;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.yalantis.ucrop.R;

class PDFSettingActivity$2 implements View.OnClickListener {public final PDFSettingActivity activity;

    public PDFSettingActivity$2(PDFSettingActivity activity) {this.activity = activity;}

    /**
     * Available only to VIP users; shows the page sizes with the current one checked.
     */
    @Override public void onClick(View v) {
        if (!activity.checkVip()) {
            return;
        }
        int defaultItem = PDFSettingActivity.DEFAULT_PAGE_INDEX;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
        builder.setTitle(com.me.maccount.R.string.pdf_page);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(activity, com.me.maccount.R.layout.layout_alert_radio, android.R.id.text1, activity.getResources().getStringArray(com.me.maccount.R.array.page_array));
        builder.setSingleChoiceItems(adapter, activity.pageIndex, new DialogChoiceListener(activity));
        // The button only dismisses; a choice is handled by DialogChoiceListener.
        builder.setPositiveButton("取消", new NoopClickListener());
        activity.pageDialog = builder.create();
        activity.pageDialog.show();
    }

}
