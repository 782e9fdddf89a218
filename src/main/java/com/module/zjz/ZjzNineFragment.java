/*
 * Shows the cropped photo repeated in a grid view with a two-colour background, and saves or
 * shares the grid as one image. The arguments supply the item ("item") and the image file
 * ("path"). The bitmap comes from a shared cache keyed by ZjzItemDetailActivity.tempFileKey when
 * present, and is otherwise decoded from the file with downsampling. ownsBitmap records which
 * source was used, so onDestroy recycles only a bitmap this fragment decoded.
 */
package com.module.zjz;

import document.CommonUtils;
import app.document.FileCheckUtils;
import app.document.ToastUtils;

import app.core.DialogStyler;

import app.channel2.AppConfig;

import app.ui2.FileHelper;
import app.document.ImageBytesUtils;
import ui.SaveImageEvent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;

public class ZjzNineFragment extends BaseFragment {
    public String imagePath;

    public ZjzItemBean itemBean;
    public ZjzGridViewBak zjzView;

    public Bitmap bitmap;

    private boolean ownsBitmap;

    @Override
    public final Bitmap saveImage(boolean hd) {
        try {
            CommonUtils.postEvent(new SaveImageEvent());
            Bitmap gridImage = zjzView.getImage();
            String imgPath = ImageBytesUtils.saveImage(getContext(),
                    gridImage, itemBean.p_name + "_" + System.currentTimeMillis() + "." + itemBean.p_format, itemBean.p_format);
            if (!TextUtils.isEmpty(imgPath)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialog);
                builder.setTitle(getString(R.string.save_success));
                builder.setMessage(getString(R.string.zjz_save_success));
                builder.setPositiveButton(getString(R.string.sure), null);
                builder.create().show();
            } else {
                ToastUtils.showToast(getContext(), getString(R.string.save_fail));
            }
            return gridImage;
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public final void shareImage() {
        Bitmap image = this.zjzView.getImage();
        String absolutePath = FileCheckUtils.getSavePath(getContext(),
                itemBean.p_name + System.currentTimeMillis() + "." + itemBean.p_format);
        FileCheckUtils.saveBitmapToFile(image, absolutePath);
        ArrayList paths = new ArrayList();
        paths.add(absolutePath);
        DialogStyler.shareFiles(getActivity(), paths, AppConfig.isScannerPackage());
        image.recycle();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            itemBean = (ZjzItemBean) getArguments().getSerializable("item");
            getArguments().getString("color");
            this.imagePath = getArguments().getString("path");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_zjz_nine, viewGroup, false);
        zjzView = root.findViewById(R.id.zjz_view);
        bitmap = ImageBytesUtils.getCachedBitmap(ZjzItemDetailActivity.tempFileKey);
        ownsBitmap = bitmap == null;
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            int shortSide = Math.min(imageWidth, imageHeight);

            options.inJustDecodeBounds = false;
            // Integer division gives the sample step. A 1200x1600 image has a short side of 1200,
            // so inSampleSize is 3. A short side of 799 gives 1, and 400 or less keeps the
            // default.
            if (shortSide > 400) {
                options.inSampleSize = shortSide / 400;
            }
            bitmap = FileHelper.decodeRotatedBitmap(imagePath, options);
        }
        // Color.parseColor throws IllegalArgumentException for malformed text, so startColor and
        // endColor must be valid colour strings.
        zjzView.setImage(bitmap, new int[]{
                        Color.parseColor(itemBean.startColor),
                        Color.parseColor(itemBean.endColor)},
                itemBean.p_pix);
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (ownsBitmap && this.bitmap != null) {
            this.bitmap.recycle();
        }
    }
}
