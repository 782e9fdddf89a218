/*
 * Handles a tap on an entry of the camera's all-functions popup: the tapped position is turned
 * into a camera type, the activity switches to that type, and the popup is dismissed.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.CameraAllFuncPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class CameraFuncClickListener implements app.listener.ItemClickListener {
    public final CameraActivity activity;

    public final CameraAllFuncPopup popup;

    public CameraFuncClickListener(CameraActivity targetActivity, CameraAllFuncPopup targetPopup) {
        this.activity = targetActivity;
        this.popup = targetPopup;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View holder, int itemSelected) {
        CameraActivity activity = this.activity;
        // The adapter position is mapped to a type by CameraActivity.cameraTypeAt, so the popup's
        // item order and that mapping must stay aligned; the second argument is always passed as 0
        // here.
        activity.onCameraTypeChanged(CameraActivity.cameraTypeAt(itemSelected),0);
        this.popup.dismiss();
    }

}
