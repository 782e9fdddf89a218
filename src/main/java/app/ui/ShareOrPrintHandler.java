package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.GroupPaperAdapter;

import java.util.ArrayList;

/**
 * Finishes a share or print of one group paper image. It hides loading, syncs the adapter's select
 * all flag with the checkbox and redraws, then shares or prints the path carried in msg.obj.
 */
public final class ShareOrPrintHandler extends Handler {
    public final int action;
    public final GroupPaperDetailActivity activity;

    public ShareOrPrintHandler(GroupPaperDetailActivity groupPaperDetailActivity, int action) {
        this.activity = groupPaperDetailActivity;
        this.action = action;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        this.activity.hiddenLoading();
        // msg.obj must be a String path.
        String path = (String) msg.obj;
        // Printing takes a list, so the single path is wrapped in one.
        ArrayList paths = new ArrayList();
        paths.add(path);
        GroupPaperAdapter adapter = this.activity.paperAdapter;
        adapter.selectAll = this.activity.selectAllBox.isChecked();
        adapter.notifyDataSetChanged();
        GroupPaperAdapter adapter2 = this.activity.paperAdapter;
        adapter2.selectAll = this.activity.selectAllBox.isChecked();
        adapter2.notifyDataSetChanged();
        int action = this.action;
        // Action 2 shares and 4 prints; any other value only hides loading and redraws.
        if (action == 2) {
            this.activity.shareImage(path);
        } else if (action == 4) {
            this.activity.printImage(paths);
        }
    }
}
