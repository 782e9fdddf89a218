/*
 * Handles taps on list rows. Conversion rows are ignored, edit mode toggles a row's selected flag,
 * JPEG items open an image viewer over every JPEG item in the list, and PDF items open the PDF
 * reader. Any other type first goes through checkVip and is then either opened directly or offered
 * in a dialog whose button is OpenFileClickListener, ShareFileClickListener or
 * OpenFileFallbackListener. Which of these runs depends on AppConfig's secondary-channel and
 * scanner-package checks.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.SpUtils;
import app.document.ToastUtils;
import app.channel2.AppConfig;
import app.log.AppLog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.me.maccount.R;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ItemClickListener
        implements AdapterView.OnItemClickListener {
    public final ExportListActivity activity;

    public ItemClickListener(ExportListActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ExportListActivity activity = this.activity;
        boolean hasData = true;
        // An empty list returns before anything indexes into items.
        if (activity.listView.items == null || activity.listView.items.size() == 0)
            hasData = false;
        if (!hasData) {
            return;
        }
        try {
            // The id is used as the index into items, the same way the long-click handler does.
            JSONObject json = (JSONObject) activity.listView.items.get((int) id);
            // Convert-list rows keep convert_key even after updateConvertStatus marks them
            // finished, so none of them react to a tap.
            boolean isConvertingTask = json.has("convert_key");
            if (isConvertingTask) {
                return;
            }

            if (activity.listView.getEditMode()) {
                // Flips 1 and 0, updates only this row's icon, then recounts.
                int newTag = (json.getInt("selected") == 1) ? 0 : 1;
                json.put("selected", newTag);
                ImageView checkImage = view.findViewById(com.document.cam.scanner.imagetotext.R.id.s1);
                checkImage.setImageResource(newTag == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                activity.updateSelectedCount();
            } else if (json.getString("type_string").equals("JPEG")) {
                // The viewer gets every JPEG path in the current filtered and sorted order, plus
                // the tapped path. Both go through MainActivity's shared app params, not the
                // intent.
                ArrayList<String> imageViewArray = new ArrayList<>();
                for (JSONObject childJson : (ArrayList<JSONObject>) activity.listView.items) {
                    if (childJson.getString("type_string").equals("JPEG")) {
                        imageViewArray.add(childJson.getString("path"));
                    }
                }

                MainActivity.getAppParams(activity).put("image_view_list", imageViewArray);
                MainActivity.getAppParams(activity).put("image_view_current", json.getString("path"));

                Intent activityIntent = new Intent(activity, ImageViewActivity.class);
                activity.startActivity(activityIntent);
            } else if (json.getString("type_string").equals("PDF")) {
                Intent scannerIntent = new Intent(activity.mActivity, PDFReaderActivity.class);
                scannerIntent.putExtra("pdf_path",json.getString("path"));
                activity.startActivity(scannerIntent);

            } else if (activity.checkVip()) {
                String dialogMessage = "为了防止出现乱码情况，请分享到电脑或使用手机Office打开";
                if (json.getString("type_string").equals("XLS")) {
                    dialogMessage = "为了防止出现乱码情况，请分享到电脑或使用手机Office打开\n\n识别结果可能分布在不同的Sheet哦！";
                }
                // On the checked secondary channel, a dialog offers open when SpUtils'
                // installed-app check passes and share otherwise. The share dialog uses its own
                // fixed message instead of dialogMessage.
                if(AppConfig.secondaryChannel.contains("huawei")){
                    if(SpUtils.isWpsInstalled(activity.mActivity)){
                        new AlertDialog.Builder(activity.mActivity,com.yalantis.ucrop.R.style.CustomAlertDialog)
                                .setTitle(com.yalantis.ucrop.R.string.tips)
                                .setMessage(dialogMessage)
                                .setPositiveButton(R.string.open, new OpenFileClickListener(this, json))
                                .setNegativeButton(com.yalantis.ucrop.R.string.btn_cancle, null)
                                .show();

                    }else{
                        new AlertDialog.Builder(activity.mActivity,com.yalantis.ucrop.R.style.CustomAlertDialog)
                                .setTitle(com.yalantis.ucrop.R.string.tips)
                                .setMessage("您的手机未安装WPS Office，请分享到电脑打开该文件\n\n识别结果可能分布在不同的Sheet哦！")
                                .setPositiveButton(R.string.image_list_share, new ShareFileClickListener(this, json))
                                .setNegativeButton(com.yalantis.ucrop.R.string.btn_cancle, null)
                                .show();
                    }
                }else{
                    // On other channels, the scanner package opens the file at once and shows
                    // file_not_open_msg if that throws; every other package asks first through a
                    // dialog.
                    if (AppConfig.isScannerPackage()) {
                        try {
                            SpUtils.openDocumentWithLog(activity.mActivity,json.getString("path"),json.getString("type_string"));
                            AppLog.logObject("type:"+json.getString("type_string"));
                        } catch (Throwable e) {
                            ToastUtils.showToast(R.string.file_not_open_msg,activity.mActivity);
                        }
                    } else {
                        new AlertDialog.Builder(activity.mActivity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                                .setTitle(com.yalantis.ucrop.R.string.tips)
                                .setMessage(dialogMessage)
                                .setPositiveButton(R.string.open, new OpenFileFallbackListener(this, json))
                                .setNegativeButton(com.yalantis.ucrop.R.string.btn_cancle, null)
                                .show();
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
