/*
 * Handles a click on one bottom tab, remembering its adapter and position. On click it forwards to
 * the adapter's listener, casts that listener to ErrorItemClickListener, and branches on its kind
 * to drive either CameraActivity or TestCameraActivity. If no listener is set, the click does
 * nothing.
 */
package app.tabs;

import app.ui.ErrorItemClickListener;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;

import com.obmeren.channel.activity.LibBaseActivity;

public final class TabItemClickListener implements View.OnClickListener {
    public final BottomTabAdapter adapter;
    public final int position;

    public TabItemClickListener(BottomTabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        BottomTabAdapter bottomTabAdapter = this.adapter;
        BottomTabAdapter.OnTabSelectListener onTabSelectListener = bottomTabAdapter.listener;
        if (onTabSelectListener != null) {
            // The cast requires the listener to be an ErrorItemClickListener; any other
            // implementation throws ClassCastException.
            ErrorItemClickListener errorItemClickListener = (ErrorItemClickListener) onTabSelectListener;
            int tabPosition = this.position;
            int kind = errorItemClickListener.kind;
            LibBaseActivity libBaseActivity = errorItemClickListener.activity;
            switch (kind) {
                // Kind 0 requires the activity to be a CameraActivity. The tab position selects an
                // id from cameraTypeIds, cameraTypeAt converts that id, and the result is applied
                // with 0 as the second argument.
                case 0:
                    CameraActivity cameraActivity = (CameraActivity) libBaseActivity;
                    cameraActivity.onCameraTypeChanged(CameraActivity.cameraTypeAt((Integer) cameraActivity.cameraTypeIds.get(tabPosition)), 0);
                    break;
                // Every other kind assumes a TestCameraActivity; the index is stored before
                // selectTab is called.
                default:
                    TestCameraActivity testCameraActivity = (TestCameraActivity) libBaseActivity;
                    testCameraActivity.tabIndex = tabPosition;
                    testCameraActivity.selectTab(tabPosition);
                    break;
            }
        }
    }
}
