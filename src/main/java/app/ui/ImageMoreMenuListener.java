/*
 * Handles the more-menu of the image pager screen by position. 0 retakes the current page with the
 * camera, 1 asks for confirmation before deletion, 2 shares the images, 3 saves the current page
 * to the album, and any other position opens the page order screen. Every choice first reports an
 * event named after it.
 */
package app.ui;

import app.dialog.ListPopupDialog;

import app.channel2.AppConfig;

import app.document.FileUtils;
import app.document.ImageSaver;
import app.document.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DeleteSelectedListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOrderActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.constants.AppConstants;

/**
 * 图片页面"更多菜单"的选项回调。
 */
public final class ImageMoreMenuListener implements ListPopupDialog.ItemSelectListener {

    public final ImageListTwo activity;

    public ImageMoreMenuListener(ImageListTwo activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int position) {
        ImageListTwo activity = this.activity;
        if (position == 0) {
            activity.reportEvent("click_page2_menu_more_chongpai");
            activity.openCameraForReplace();
        } else if (position == 1) {
            activity.reportEvent("click_page2_menu_more_delete");
            // The removal itself is left to DeleteSelectedListener, which the dialog calls back.
            DialogCheck dialog = new DialogCheck((Context) activity);
            dialog.setTitleText(activity.getString(R.string.pop_doc_remove_title));
            dialog.setContentText(activity.getString(R.string.pop_doc_remove_content));
            dialog.listener = new DeleteSelectedListener(activity);
            dialog.show();
        } else {
            String path;
            // Position 2 is handled in the outer else below. Here 3 saves, and every other value,
            // negative ones included, goes to the sort branch.
            if (position != 2) {
                if (position == 3) {
                    activity.reportEvent("click_page2_menu_more_save2album");
                    // checkVip is required only while AppConfig.saveAlbumVip is set.
                    if (!AppConfig.saveAlbumVip || activity.checkVip()) {
                        JSONObject jsonData = activity.adapter.jsonData;
                        // The pager index picks the image name from the adapter's img array, so
                        // page 2 reads img[2].
                        int currentItem = activity.viewPager.getCurrentItem();
                        try {
                            String imageName = jsonData.getJSONArray("img").getString(currentItem);
                            // Documents opened from the camera folder resolve their images through
                            // the camera image path; all others use the normal image path.
                            if (activity.openListPath.equals(activity.cameraFile)) {
                                path = FileUtils.getCameraImagePath(imageName);
                            } else {
                                path = FileUtils.getImagePath(imageName);
                            }
                            // An edited copy stored as path + "_edit" takes priority, so the album
                            // gets the edited version when one exists.
                            File editFile = new File(path + "_edit");
                            if (editFile.exists()) {
                                path = path + "_edit";
                            }
                            Bitmap bitmap = FileUtils.loadScaledBitmap(AppConstants.DEFAULT_VALUE, path);
                            ImageSaver.saveToAlbum(activity, bitmap);
                            ToastUtils.showToastRes(R.string.alert_succ, activity);
                            // The bitmap is recycled after saving to free its pixels; a null
                            // bitmap is skipped.
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    activity.reportEvent("click_page2_menu_more_sort");
                    // The whole document is sorted: a clip list left by an earlier screen would
                    // make the order screen answer only through a result nobody waits for.
                    MainActivity.getAppParams(activity).remove("image_clip_list");
                    // The order screen opens on top and this screen is not finished.
                    activity.startActivity(new Intent(activity, ImageOrderActivity.class));
                }
            } else {
                activity.reportEvent("click_page2_menu_more_share");
                activity.shareImages();
            }
        }
    }
}
