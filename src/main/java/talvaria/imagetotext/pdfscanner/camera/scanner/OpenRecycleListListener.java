/*
 * Click handler that opens RecycleListActivity from the MainActivity it was built with, using a
 * plain explicit intent with no extras or flags.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Intent;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

/**
 * 回收站
 */
public final class OpenRecycleListListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenRecycleListListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        activity.startActivity(new Intent(activity, RecycleListActivity.class));
    }
}
