/*
 * Dispatches a choice from the file action dialog for one item: the item path becomes the
 * activity's selectedPath, then each position from 0 to 8 wraps its own handler and passes it to
 * runAction, position 1 only when the VIP rule allows it.
 */
package app.ui;

import app.channel2.AppConfig;
import app.dialog.FileActionDialog;
import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

// 点击列表长按选择处理事件
public final class DocListMoreSelectListener implements FileActionDialog.OnActionSelectListener {

    public final DocListMoreActivity activity;
    public final String path;

    public DocListMoreSelectListener(DocListMoreActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onSelect(int position) {
        DocListMoreActivity more = this.activity;
        more.selectedPath = this.path;

        if (position == 0){
            // 分享
            String shareKey = FileUtils.getShareName(path);
            more.runAction(new ShareHandler2(more, shareKey));
        }

        if (position == 1){
            // With AppConfig.saveAlbumVip off the action always runs; with it on, it runs only if
            // checkVip() returns true, and otherwise nothing happens for this position.
            if (!AppConfig.saveAlbumVip || more.checkVip()) {
                more.runAction(new LoadingThenSortHandler(more));
            }
        }

        if (position == 2){
            // 设置密码
            more.runAction(new PasswordSetHandler(more));
        }

        if (position == 3){
            // 标签管理
            more.runAction(new TagAddHandler2(more));
        }

        if (position == 4){
            more.runAction(new DocListPrintHandler(more));
        }

        if (position == 5){
            more.runAction(new SelectedPathHandler(more, path));
        }

        if (position == 6){
            // 移动到
            more.runAction(new MoveItemsHandler(more));
        }

        if (position == 7){
            // 复制到
            more.runAction(new CopyItemsHandler(more));
        }

        if (position == 8){
            more.runAction(new RemoveConfirmHandler(more));
        }
    }
}
