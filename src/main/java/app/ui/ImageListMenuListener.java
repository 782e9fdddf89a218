/*
 * Maps the list screen's more menu positions to actions: 0 prints, 1 opens pintu, 2 starts
 * password confirmation, 3 enters select mode for sorting, and 4 shows the clear data dialog.
 */
package app.ui;

import app.dialog.ListPopupDialog;
import app.document.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import com.me.maccount.R;

public final class ImageListMenuListener implements ListPopupDialog.ItemSelectListener {
    private final ImageListOne listActivity;

    public ImageListMenuListener(ImageListOne listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onSelect(int position) {
        ImageListOne one = listActivity;
        // Every position except 1 logs an event before acting, and positions outside 0 to 4 do
        // nothing.
        if (position == 0) {
            one.reportEvent("click_page1_menu_more_print");
            one.printImages(true);
        } else if (position == 1) {
            one.openPintu();
        } else if (position == 2) {
            one.reportEvent("click_page1_menu_more_lock");
            ImageListOne.confirmPassword(one);
        } else if (position == 3) {
            one.reportEvent("click_page1_menu_more_sort");
            one.enterSelectMode(-1);
            // A toast then tells the user to long press to sort.
            ToastUtils.showText(one, one.getString(R.string.long_press_sort));
        } else if (position == 4) {
            one.reportEvent("click_page1_menu_more_batchedit");
            ImageListOne.showClearDataDialog(one);
        }
    }
}
