/*
 * Forwards the position chosen in a home-screen list popup to the home activity's sortDocs, so the
 * meaning of each position is decided entirely there.
 */
package app.ui;

import app.dialog.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

/**
 * 首页：列表弹窗选择回调
 * 处理内容：将所选位置交给首页处理
 */
public final class HomeExportSelectListener implements ListPopupDialog.ItemSelectListener {

    public final HomeV2Activity activity;
    public HomeExportSelectListener(HomeV2Activity homeV2Activity) {
        super();
        this.activity = homeV2Activity;
    }

    @Override
    public final void onSelect(final int position) {
        this.activity.sortDocs(position);
    }
}
