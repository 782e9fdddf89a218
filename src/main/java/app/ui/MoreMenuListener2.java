/*
 * Dispatches a choice from the more-menu popup on the image list screen. Each position first
 * reports its own click event and then starts the matching action on the activity.
 */
package app.ui;

import android.content.Intent;

import app.dialog.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOrderActivity;

public final class MoreMenuListener2 implements ListPopupDialog.ItemSelectListener {
    private final ImageListTwoV2 activity;

    public MoreMenuListener2(ImageListTwoV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        ImageListTwoV2 twoV2Activity = activity;
        // Positions 0 to 3 map to retake, the delete dialog, share and save to album, in that
        // order.
        if (position == 0) {
            twoV2Activity.reportEvent("click_page2_menu_more_chongpai");
            twoV2Activity.retakePicture();
        } else if (position == 1) {
            twoV2Activity.reportEvent("click_page2_menu_more_delete");
            twoV2Activity.showDeleteDialog();
        } else if (position == 2) {
            twoV2Activity.reportEvent("click_page2_menu_more_share");
            twoV2Activity.shareCurrentImages();
        } else if (position == 3) {
            twoV2Activity.reportEvent("click_page2_menu_more_save2album");
            twoV2Activity.saveToAlbum();
        } else {
            twoV2Activity.reportEvent("click_page2_menu_more_sort");
            twoV2Activity.startActivity(new Intent(twoV2Activity, ImageOrderActivity.class));
        }
    }
}
