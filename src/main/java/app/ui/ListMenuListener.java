/*
 * Maps the four rows of the more menu on the ImageListOne screen to actions, reporting a named
 * event before each: index 0 opens TagAddActivity, 1 enters select mode with a sorting hint, 2
 * prints, and 3 asks for the password. Any other index does nothing.
 */
package app.ui;

import android.content.Intent;

import app.dialog.ListPopupDialog;
import app.document.ToastUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

import com.me.maccount.R;

public final class ListMenuListener implements ListPopupDialog.ItemSelectListener {

  private final  ImageListOne one;

  public ListMenuListener(ImageListOne one) {
    this.one = one;
  }

  @Override
  public void onSelect(int index) {
    final ImageListOne one = this.one;
    if (index == 0) {
      one.reportEvent("click_page1_menu_more_label");
      final Intent intent = new Intent(one, TagAddActivity.class);
      one.startActivity(intent);
    } else if (index == 1) {
      one.reportEvent("click_page1_menu_more_sort");
      one.enterSelectMode(-1);
      // The toast tells the user how sorting works once select mode is on.
      ToastUtils.showToast(one, one.getString(R.string.long_press_sort));
    } else if (index == 2) {
      one.reportEvent("click_page1_menu_more_print");
      one.printImages(true);
    } else if (index == 3) {
      one.reportEvent("click_page1_menu_more_lock");
      ImageListOne.confirmPassword(one);
    }
  }
}
