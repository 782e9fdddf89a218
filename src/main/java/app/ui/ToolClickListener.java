/*
 * Handles taps in the AppsV2Activity tool grid: it reads the tapped ToolBean from toolAdapter,
 * remembers it as pendingBean, and hands it to ToolLauncher with a LoginDialogCallback for the
 * login case.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import app.document.ToolLauncher;

    public final class ToolClickListener implements app.listener.ItemClickListener {

        public final AppsV2Activity activity;

        public ToolClickListener(final AppsV2Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(@NonNull final BaseQuickAdapter<?, ?> adapter, @NonNull final View view, final int position) {
            final AppsV2Activity appsActivity = activity;
            final ToolBean bean = (ToolBean) appsActivity.toolAdapter.getItem(position);
            // pendingBean is set before the null check, so tapping a position with no item clears
            // any earlier pending tool.
            appsActivity.pendingBean = bean;
            if (bean != null) {
                ToolLauncher.launch(bean, PubBaseMainActivity.activity, new LoginDialogCallback(appsActivity));
            }
        }
    }
