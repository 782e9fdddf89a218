/*
 * Handles the number typed into a multi-input dialog on the image grid. It checks that the number
 * is a 1-based position inside the grid, moves the selected images to that position, then
 * refreshes the grid, saves the order and closes the dialog. Each rejected value shows a toast and
 * leaves the dialog open.
 */
package app.ui;

import android.text.TextUtils;

import app.document.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

import java.util.ArrayList;
import java.util.List;

public final class ImageOrderInputListener implements DialogInputMore.InputConfirmListener {
    private final ImageListOne activity;
    private final boolean keepOrder;
    private final DialogInputMore dialog;

    public ImageOrderInputListener(ImageListOne activity, boolean keepOrder, DialogInputMore dialog) {
        this.activity = activity;
        this.keepOrder = keepOrder;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList inputs) {
        ImageListOne imageListOne = activity;
        imageListOne.getClass();
        String input = (String) inputs.get(0);
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showToast(imageListOne, "请填写数字");
            return;
        }
        int idx;
        // Text that is not an integer becomes 0, so it gets the below-1 message instead of
        // throwing.
        try {
            idx = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            idx = 0;
        }
        if (idx < 1) {
            ToastUtils.showToast(imageListOne, "从" + 1 + "开始");
            return;
        }
        // The grid's item count is the upper bound, so with 5 images the accepted range is 1 to 5.
        int max = imageListOne.gridAdapter.getItemCount();
        if (idx > max) {
            ToastUtils.showToast(imageListOne, "最大填写" + max);
            return;
        }
        List items = imageListOne.gridAdapter.imageList;
        List selected = new ArrayList();
        // Selected beans are gathered in grid order, and firstIdx records where the first of them
        // sits.
        int firstIdx = -1;
        for (int k = 0; k < items.size(); k++) {
            ImageBean bean = (ImageBean) items.get(k);
            if (bean.isSelect) {
                if (firstIdx == -1) {
                    firstIdx = k;
                }
                selected.add(bean);
            }
        }
        // Move the selected images so that they start at the entered position
        if (!keepOrder) {
            ImageBean target = (ImageBean) items.get(idx - 1);
            items.remove(target);
            items.add(firstIdx, target);
        }
        items.removeAll(selected);
        // The list is shorter after removal, so the insert index is clamped to its size. Entering
        // 5 with two of five images selected gives min(4, 3) = 3, which appends them at the end.
        items.addAll(Math.min(idx - 1, items.size()), selected);
        imageListOne.gridAdapter.notifyDataSetChanged();
        imageListOne.saveOrderAsync();
        dialog.dismiss();
    }
}
