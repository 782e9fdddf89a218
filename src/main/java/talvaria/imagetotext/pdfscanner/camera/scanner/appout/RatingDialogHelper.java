/*
 * Shows a star-rating dialog whose confirm button is rewired after showing so it can refuse a zero
 * rating. A zero rating shakes the bar and keeps the dialog open; a five-star rating opens the
 * app's store page when some app can handle the market link; other ratings show a thank-you toast.
 * Any nonzero rating dismisses the dialog and stores "review_finish" as true.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import ui.CancelClickListener;

import app.core.DialogStyler;

import app.document.SpUtils;
import app.document.ViewUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.me.maccount.R;
import com.obmeren.publicklib.PubBaseApplication;

public final class RatingDialogHelper {

    public static void show(final Activity activity) {
        final String title = activity.getString(R.string.star_title);
        String message = activity.getString(R.string.star_message);
        String posiText = activity.getString(R.string.five_star);

        View view = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.jx, activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.yalantis.ucrop.R.style.CustomAlertDialog);
        // The positive button gets a null listener here and its real handler is attached after
        // show, so the default dismiss-on-click of AlertDialog does not apply and the dialog can
        // stay open for a zero rating.
        final AlertDialog dialog = builder.setTitle(title).setView(view)
                .setPositiveButton(activity.getString(R.string.five_star), null)
                .setNegativeButton(activity.getString(com.yalantis.ucrop.R.string.btn_cancle), new CancelClickListener())
                .create();
        DialogStyler.applyStyle(dialog, activity);
        // Shown first because getButton and findViewById on an AlertDialog only return views once
        // the dialog has been shown.
        dialog.show();

        SimpleRatingBar ratingBar = dialog.findViewById(com.document.cam.scanner.imagetotext.R.id.a59);
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleRatingBar ratingBar = dialog.findViewById(com.document.cam.scanner.imagetotext.R.id.a59);
                float rating = ratingBar.getRating();
                // No rating chosen: only the shake plays, nothing is stored and the dialog remains
                // visible.
                if (rating == 0.0f) {
                    // notify the user to rate
                    Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake_review);
                    ratingBar.startAnimation(shake);

                } else {
                    if (rating == 5.0f) {
                        // Any dismiss listener is removed before the store page is opened and the
                        // dialog is dismissed below.
                        dialog.setOnDismissListener(null);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                        // The store intent is started only if some activity resolves it; otherwise
                        // nothing opens but the dialog is still dismissed and the flag still
                        // stored.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(activity, R.string.thank_star, Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();

                    // Written for every nonzero rating, after the dialog is dismissed; cancelling
                    // with the negative button never sets it.
                    SpUtils.getInstance(PubBaseApplication.instance).commitBoolean("review_finish", true);
                }
            }
        });
    }
}
