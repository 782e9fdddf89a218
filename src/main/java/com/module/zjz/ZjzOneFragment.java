/*
 * Shows the finished single photo and saves or shares it. The photo file path comes from the
 * "temp_path" argument and the item from "item". Saving decodes the file and hands it to
 * ImageBytesUtils at the item's pixel size, while sharing passes the file path unchanged. The
 * preview is sized so its aspect ratio matches the item's width and height.
 */
package com.module.zjz;

import app.document.ImageUtils;
import document.CommonUtils;
import app.document.ToastUtils;

import app.core.DialogStyler;

import app.channel2.AppConfig;

import app.log.AppLog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;

import app.ui2.FileHelper;
import app.document.ImageBytesUtils;
import ui.SaveImageEvent;

public class ZjzOneFragment extends BaseFragment {
    public ImageView imageView;

    public String tempPath;

    public ZjzItemBean itemBean;

    /**
     * Saves the photo at the item's pixel size. When hd is true, a second copy at three times both
     * sides is saved with the "高清_" prefix. Only the first save's path decides whether the success
     * dialog shows.
     */
    @Override
    public final Bitmap saveImage(boolean hd) {
        Bitmap image;
        AppLog.logObject("tempPath4:" + tempPath);
        CommonUtils.postEvent(new SaveImageEvent());
        // Decodes the full file with default options, so the full-resolution image is passed to
        // both saves below.
        image = FileHelper.decodeRotatedBitmap(tempPath, new BitmapFactory.Options());
        String imgPath = ImageBytesUtils.saveItemImage(getContext(), image,
                itemBean, itemBean.getWith(), itemBean.getHeight(), itemBean.p_name);
        if (hd) {
            ImageBytesUtils.saveItemImage(getContext(), image,
                    itemBean, itemBean.getWith() * 3, itemBean.getHeight() * 3, "高清_" + itemBean.p_name);
        }
        if (!TextUtils.isEmpty(imgPath)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialog);
            builder.setTitle(getString(R.string.save_success));
            builder.setMessage(getString(R.string.zjz_save_success));
            builder.setPositiveButton(getString(R.string.sure), null);
            builder.create().show();
        } else {
            ToastUtils.showToast(getContext(), getString(R.string.save_fail));
        }
        return image;
    }

    @Override
    public final void shareImage() {
        ArrayList paths = new ArrayList();
        // Shares the source file itself, not a resized copy.
        paths.add(tempPath);
        DialogStyler.shareFiles(getActivity(), paths, AppConfig.isScannerPackage());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLog.logObject("tempPath02:" + tempPath);
        // tempPath is only set from the arguments here; the log line just above runs before that
        // assignment.
        if (getArguments() != null) {
            tempPath = getArguments().getString("temp_path");
            AppLog.logObject("tempPath03:" + tempPath);
            itemBean = (ZjzItemBean) getArguments().getSerializable("item");
            getArguments().getString("color_id");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_zjz_one, viewGroup, false);
        imageView = root.findViewById(R.id.iv_person);
        ImageUtils.loadImage(getContext(), tempPath, imageView);
        ((TextView) root.findViewById(R.id.textview_size)).setText(itemBean.p_name + ": " + itemBean.p_pix);
        int widthPx;
        // Landscape screens use a quarter of the screen width. Portrait uses half the width minus
        // two 5dp margins: a 1080 px screen at 15 px per 5dp gives 540 - 30 = 510.
        if (CommonUtils.getScreenWidth(getContext()) > CommonUtils.getScreenHeight(getContext()))
            widthPx = CommonUtils.getScreenWidth(getContext()) / 4;
        else
            widthPx = (CommonUtils.getScreenWidth(getContext())) / 2 - CommonUtils.dp2px(getContext(), 5.0F) * 2;

        // Height follows the item's ratio. With width 510 and an item of 295 by 413, the ratio is
        // 1.4 and the height is 714, truncated by the int cast.
        float heightRatio = (1.0f * itemBean.getHeight()) / (1.0f * itemBean.getWith());
        int heightPx = (int) (heightRatio * widthPx);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPx, heightPx);
        AppLog.logObject("w:" + widthPx + ", h:" + heightPx);
        this.imageView.setLayoutParams(layoutParams);
        return root;
    }
}
