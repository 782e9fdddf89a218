/*
 * Routes taps in the AppsV5Activity tool grid: the ToolBean at the tapped position becomes
 * pendingBean and, when present, is launched through ToolLauncher with a V5LoginDialogCallback.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import app.document.ToolLauncher;

    public final class V5ToolClickListener implements app.listener.ItemClickListener {

        public final AppsV5Activity activity;

        public V5ToolClickListener(final AppsV5Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(@NonNull final BaseQuickAdapter<?, ?> adapter, @NonNull final View view, final int position) {
            final AppsV5Activity appsActivity = activity;
            final ToolBean bean = (ToolBean) appsActivity.toolAdapter.getItem(position);
            // Assigned before the null check, so a missing item resets pendingBean to null rather
            // than keeping the previous tool.
            appsActivity.pendingBean = bean;
            if (bean != null) {
                ToolLauncher.launch(bean, PubBaseMainActivity.activity, new V5LoginDialogCallback(appsActivity));
            }
        }
    }
