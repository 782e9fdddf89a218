/*
 * Finishes a batch edit when any message arrives: it clears the converting flag, hides the loading
 * view, reports RESULT_OK and closes the activity.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;

public final class BatchEditFinishHandler extends Handler {

    public final BatchEditActivity activity;

    public BatchEditFinishHandler(BatchEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg){
        // The message content is ignored; only its arrival matters.
        BatchEditActivity edit = this.activity;
        edit.isConverting = false;
        edit.hiddenLoading();
        // 结果须在 finish 之前设置才能返回给调用方
        edit.setResult(Activity.RESULT_OK);
        edit.finish();
    }
}
