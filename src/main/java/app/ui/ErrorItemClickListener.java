package app.ui;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obmeren.channel.activity.LibBaseActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ThemeColorActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivityOld;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SubjectPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;

/**
 * One listener shared by several screens; kind says which screen activity is:
 * 0 CameraActivity and 2 TestCameraActivity (bottom tab taps, handled by TabItemClickListener),
 * 1 SelectWrongQuestionActivity (subject chosen in SubjectPopup, handled by its confirm button),
 * 3 ThemeColorActivity (theme radio checked), 4 WorkCheckActivityOld (error row tapped).
 */
public final class ErrorItemClickListener implements BottomTabAdapter.OnTabSelectListener, SubjectPopup.SubjectCallback,
        RadioGroup.OnCheckedChangeListener, OnItemClickListener {
    public final LibBaseActivity activity;
    public final int kind;

    public ErrorItemClickListener(LibBaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (kind == 3) {
            ThemeColorActivity.applyThemeColor((ThemeColorActivity) activity, checkedId);
        }
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (kind == 4) {
            // The row maps back to its check item through WorkCheckErrorBean.index.
            WorkCheckActivityOld checkActivity = (WorkCheckActivityOld) activity;
            checkActivity.selectedIndex = checkActivity.errorBeans.get(position).index;
            checkActivity.showItemDetail(checkActivity.checkItems.get(checkActivity.selectedIndex));
        }
    }
}
