/*
 * Modal progress dialog for batch work. show inflates the layout, keeps the percent text, count
 * text and bar, and opens a non-cancelable AlertDialog. updateProgress writes into those views,
 * and dismiss closes the dialog. Progress calls made before show change nothing visible, because
 * each view is null-checked.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.document.ViewUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.document.cam.scanner.imagetotext.R;

import java.math.BigDecimal;

public final class LoadingDialog 
{
    public ProgressBar progressBar;
    public TextView percentText;
    public AlertDialog dialog;
    public TextView countText;

    public LoadingDialog() {
    }
    
    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Each call inflates a new view and builds a new dialog, replacing the held references. After
     * that, dismiss closes only the latest dialog.
     */
    public final void show(Context context) 
    {
        View view = ViewUtils.inflate(null, R.layout.ep,context);
        this.percentText = (TextView)view.findViewById(R.id.aeq);
        this.countText = (TextView)view.findViewById(R.id.afu);
        this.progressBar = (ProgressBar)view.findViewById(R.id.a4l);
        this.progressBar.setProgressTintList(ColorStateList.valueOf(Color.BLUE));
        // Because the dialog is not cancelable, back presses and outside touches do not close it.
        // Only dismiss does.
        this.dialog = new AlertDialog.Builder(context,com.yalantis.ucrop.R.style.CustomAlertDialog).setCancelable(false).setView(view).show();
    }

    /**
     * Same progress dialog as show, for callers that may run when their activity is already
     * closing (share / WeChat imports): a finishing or missing activity shows nothing, and the
     * bar starts at 0.
     */
    public final void showProgress(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        show(activity);
        updateProgress(0, 1);
    }

    /**
     * Progress callback of the batch tasks: current items of total are done.
     */
    public final void onProgress(int current, int total) {
        // A zero or negative total is ignored here, which keeps updateProgress from dividing by
        // zero. A BigDecimal divide by zero throws ArithmeticException.
        if (total <= 0) {
            return;
        }
        updateProgress(current, total);
    }

    public final void updateProgress(int current, int total) 
    {
        // The ratio is rounded half-up to two decimals and then shifted into a percentage. For
        // example, 1 of 3 gives 0.33, so 33, and 2 of 3 gives 0.67, so 67. There is no clamping,
        // so 5 of 4 gives 125.
        int percent = new BigDecimal("" + current).divide(new BigDecimal("" + total), 2, BigDecimal.ROUND_HALF_UP).movePointRight(2).intValue();
        if (this.percentText != null) {
            this.percentText.setText(percent + "%");
        }
        if (this.countText != null) {
            // The count shows the raw values, so it can read 5/4 even when the bar cannot go
            // further.
            this.countText.setText(current + "/" + total);
        }
        if (this.progressBar != null) {
            this.progressBar.setProgress(percent);
        }
    }
}
