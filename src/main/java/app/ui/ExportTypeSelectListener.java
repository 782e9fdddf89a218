/*
 * Reacts to a choice in the export list's filter popup. Position 6 switches the screen to edit
 * mode and refreshes the selected count without touching the filter. Every other position sets the
 * format filter and reloads the list.
 */
package app.ui;

import app.dialog.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;

/**
 * 导出列表：筛选列表选择回调
 * 处理内容：第 6 项进入编辑模式，其余项切换格式筛选并重新加载列表
 */
public final class ExportTypeSelectListener implements ListPopupDialog.ItemSelectListener {

    public final ExportListActivity activity;
    public ExportTypeSelectListener(ExportListActivity exportListActivity) {
        super();
        this.activity = exportListActivity;
    }

    @Override
    public final void onSelect(int position) {
        if(position==6) {
            this.activity.setEditModeUi(true);
            this.activity.updateSelectedCount();
            return;
        }
        ExportListActivity exportListActivity = this.activity;
        // Positions 1 to 5 map to themselves, while 0, negatives and anything above 6 become 0,
        // which selects "ALL". For example, position 3 gives "DOC".
        int formatType = position==5?5:position == 4?4:position == 3?3:position==2?2:position==1?1:0;
        exportListActivity.formatFilter =  formatType == 5 ? "PPT" : formatType == 4 ? "XLS" :
                formatType == 3 ? "DOC" : formatType == 2 ? "PDF" : formatType == 1 ? "JPEG" : "ALL";
        this.activity.loadFileList();
    }
}
