/*
 * Maps a choice in the long-press popup list to an action on one item: the tapped path is stored
 * as the activity's selectedPath, then positions 0 to 3 run a handler through runAction and
 * positions 4 and 5 call performAction with codes 2 and 3.
 */
package app.ui;

import app.dialog.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

// 点击列表长按选择处理事件
public final class DocListActionListener implements ListPopupDialog.ItemSelectListener {

    public final DocListMoreActivity activity;
    public final String path;

    public DocListActionListener(DocListMoreActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onSelect(int position) {
        DocListMoreActivity more = this.activity;
        // Set before any branch so each action sees this item; a position outside 0 to 5 only
        // makes this assignment.
        more.selectedPath = this.path;

        if (position == 0){
            more.runAction(new SelectedPathHandler(more, path));
        }

        if (position == 1){
            more.runAction(new RemoveConfirmHandler(more));
        }

        if (position == 2){
            // 移动到
            more.runAction(new MoveItemsHandler(more));
        }

        if (position == 3){
            // 设置密码
            more.runAction(new PasswordSetHandler(more));
        }

        if (position == 4){
            DocListMoreActivity.performAction(more, 2);
        }

        if (position == 5){
            DocListMoreActivity.performAction(more, 3);
        }
    }
}
