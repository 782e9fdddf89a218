/*
 * Routes a pick from the more menu on the ImageListTwoV5 screen to the activity, reporting a named
 * event first: 0 retakes the image, 1 asks to confirm a delete, 2 shares, 3 saves to the album.
 */
package app.ui;

import android.content.Intent;

import app.dialog.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV5;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOrderActivity;

public final class MenuSelectListener implements ListPopupDialog.ItemSelectListener {

  private final  ImageListTwoV5 activity;

  public MenuSelectListener(ImageListTwoV5 activity) {
    this.activity = activity;

  }

  @Override
  public void onSelect(int index) {
    final ImageListTwoV5 activity = this.activity;
    if (index == 0) {
      // reTake image
      activity.reportEvent("click_page2_menu_more_chongpai");
      activity.retakeImage();
    } else if (index == 1) {
      // delete
      activity.reportEvent("click_page2_menu_more_delete");
      activity.confirmDelete();
    } else if (index == 2) {
      activity.reportEvent("click_page2_menu_more_share");
      activity.shareImages();
    } else if (index == 3){
      activity.reportEvent("click_page2_menu_more_save2album");
      activity.saveToAlbum2();
    } else {
      activity.reportEvent("click_page2_menu_more_sort");
      final Intent intent = new Intent(activity, ImageOrderActivity.class);
      activity.startActivity(intent);
    }
  }
}
