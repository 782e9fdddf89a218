/*
 * Dispatches a choice from the list screen's overflow popup by its position. Each index from 0 to
 * 7 reports its own event name and runs one action: selection mode, grid toggle, tags, lock,
 * print, save to album, sort or batch edit. The index order must match the item order in the
 * popup, and any other index does nothing.
 */
package app.ui;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

import com.me.maccount.R;

import java.util.ArrayList;

import app.channel2.AppConfig;
import app.dialog.ListPopupDialog;
import app.document.SpUtils;
import app.document.ToastUtils;

public final class ImageListMenuSelectListener implements ListPopupDialog.ItemSelectListener {

    public final ImageListOne one;

    public ImageListMenuSelectListener(ImageListOne one) {
        this.one = one;
    }

    @Override
    public final void onSelect(int index) {
        ImageListOne one = this.one;
        if (index == 0) {
            // Index 0 enters selection mode with -1 as its argument and reports its event
            // afterwards, unlike the other items, which report first.
            one.enterSelectMode(-1);
            one.reportEvent("click_page1_menu_more_select");
        } else {
            if (index == 1) {
                one.reportEvent("click_page1_menu_more_grid");
                // XOR with true flips the flag. The view is redrawn, and the new mode is stored
                // under "_key_list_one_is_grid" for later launches.
                one.isGridMode ^= true;
                one.updateViewMode();
                SpUtils.getInstance(one).commitBoolean("_key_list_one_is_grid", one.isGridMode);
            } else if (index == 2) {
                one.reportEvent("click_page1_menu_more_label");
                one.startActivity(new Intent(one, TagAddActivity.class));
            } else if (index == 3) {
                one.reportEvent("click_page1_menu_more_lock");
                ImageListOne.confirmPassword(one);
            } else if (index == 4) {
                one.reportEvent("click_page1_menu_more_print");
                one.printImages(true);
            } else if (index == 5) {
                one.reportEvent("click_page1_menu_more_save2album");
                // When AppConfig.saveAlbumVip is off, saving always proceeds; when it is on,
                // checkVip must return true. The names are gathered before the loading indicator
                // shows, and SaveImagesThread does the saving on its own thread.
                if (
                        !AppConfig.saveAlbumVip || one.checkVip()) {
                    ArrayList previewNames = one.getAllNames();
                    one.showLoading();
                    new SaveImagesThread(one, previewNames).start();
                }
            } else if (index == 6) {
                one.reportEvent("click_page1_menu_more_sort");
                // Sorting reuses selection mode, and the long_press_sort string is shown as a
                // hint.
                one.enterSelectMode(-1);
                ToastUtils.showText(one, one.getString(R.string.long_press_sort));
            } else if (index == 7) {
                one.reportEvent("click_page1_menu_more_batchedit");
                ImageListOne.showClearDataDialog(one);
            }
        }
    }
}
