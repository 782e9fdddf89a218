/*
 * Starts the download for the compliance dialog's model when its download button is tapped. It
 * logs the click first and dismisses the dialog last, whether or not a handler was found.
 */
package com.ss.android.downloadlib.addownload.compliance;

import app.core.DialogStyler;

import android.view.View;

import dispatch.DownloadDispatcher;

import app.download.task.DownloadHandler;

import model.ModelManager;
import model.ModelInfo;

import monitor.Monitor;

class DownloadClickListener implements View.OnClickListener {
    public final ComplianceDialog dialog;

    public DownloadClickListener(ComplianceDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ComplianceDialog complianceDialog = this.dialog;
        DialogStyler.sendEvent("lp_app_dialog_click_download", complianceDialog.modelId);
        long modelId = complianceDialog.modelId;
        ModelInfo modelInfo = ModelManager.Holder.INSTANCE.getModelInfo(modelId);
        // The handler is looked up by the model's key, not by the model id itself.
        DownloadHandler downloadHandler = DownloadDispatcher.getInstance().getHandler(modelInfo.model.getKey());
        if (downloadHandler != null) {
            downloadHandler.startDownload(true, true);
        } else {
            // With no handler the download is not started, and the failure is both logged as an
            // event and reported to the monitor.
            DialogStyler.sendErrorEvent(11, modelId);
            Monitor.reportError("startDownload handler null");
        }
        complianceDialog.dismiss();
    }
}
