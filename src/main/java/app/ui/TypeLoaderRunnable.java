package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import com.me.maccount.R;

import org.json.JSONObject;

/**
 * Fills the camera's certificate-format row from typeObjects (each tile is tagged with its format
 * and selects it on tap) and then switches the camera to the starting type. In the Chinese UI
 * without a card bag the row starts with a tile that opens the full type list.
 */
public final class TypeLoaderRunnable implements Runnable {
    public final CameraActivity activity;
    public final int type;

    public TypeLoaderRunnable(CameraActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        CameraActivity camera = activity;
        if (camera.isFinishing()) {
            return;
        }
        camera.typeLayout.removeAllViews();
        boolean chinese = camera.getString(R.string.language_cur).equals(camera.getString(R.string.language_cn));
        if (chinese && camera.cardBagType == -1 && !camera.typeObjects.isEmpty()) {
            JSONObject first = camera.typeObjects.get(0);
            LinearLayout more = camera.createTabView(camera.getString(R.string.text_more), first.optString("simple"));
            more.setOnClickListener(camera.typeClickListener);
            camera.typeLayout.addView(more);
        }
        for (JSONObject format : camera.typeObjects) {
            LinearLayout tile = camera.createTabView(format.optString("title"), format.optString("simple"));
            tile.setTag(format);
            tile.setOnClickListener(camera.typeClickListener);
            camera.typeLayout.addView(tile);
        }
        camera.typeLayout.setVisibility(camera.typeObjects.isEmpty() ? View.GONE : View.VISIBLE);
        // Posted with a delay so the tab strip has been laid out before it scrolls to the type.
        camera.onCameraTypeChanged(type, 300);
        if (camera.cardBagType != -1) {
            camera.showInitialPreview();
        }
    }
}
