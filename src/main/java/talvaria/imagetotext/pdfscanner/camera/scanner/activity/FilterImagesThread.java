/*
 * Walks the image items in order. For each item whose cache file is missing, it decodes the source
 * image, applies the effect chosen by the item's filterId, and writes the result with writeBitmap
 * on the item's path. Every item's cache path is appended to resultPaths whether or not it was
 * regenerated, giving one entry per item in list order. Message 0 goes to the handler after the
 * loop.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.constants.AppConstants;
import app.ui.ShareHandler4;
import app.document.FileUtils;
import app.ui.Utils;

import android.graphics.Bitmap;
import android.os.Handler;

import com.auto.crop.SmartCropper;
import com.document.cam.scanner.imagetotext.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台滤镜图片应用线程。
 * 为缓存中尚不存在的图片应用各自的滤镜并写出，同时收集所有图片的缓存路径。
 */
public final class FilterImagesThread extends Thread {

    public final ImageListActivity activity;
    /**
     * The caller's list is appended to, so any entries it already holds stay in front of the new
     * paths.
     */
    public final List resultPaths;

    public final Handler handler;

    public FilterImagesThread(ImageListActivity activity, ArrayList resultPaths,
            ShareHandler4 handler) {
        this.activity = activity;
        this.resultPaths = resultPaths;
        this.handler = handler;
    }

    @Override
    public final void run() {
        int i = 0;
        // The item count is read again on every pass, and items are read from the activity's list
        // on this background thread.
        while (i < activity.imageItems.size()) {
            String resultPath = FileUtils.getCachePath(((ImageListActivity.ImageItem) activity.imageItems.get(i)).imagePath);
            
            // 缓存文件不存在时才重新生成
            if (!Utils.fileExists(resultPath)) {
                ImageListActivity.ImageItem item = (ImageListActivity.ImageItem) activity.imageItems.get(i);
                String imagePath = FileUtils.getSourcePath(item.imagePath);

                Bitmap bitmap = null;
                int imageSize = activity.imageItems.size();
                int maxTextureSize = AppConstants.defaultSize;
                
                bitmap = FileUtils.decodeBitmap(2448, imagePath);

                int filterId = item.filterId;

                // An id that matches none of these branches leaves the decoded bitmap unchanged,
                // so it is written as decoded.
                if (filterId == R.id.o3) {
                    bitmap = SmartCropper.zengliang(bitmap);
                } else {
                    if (filterId == R.id.o4) {
                        bitmap = SmartCropper.zengqiangV2(bitmap);
                    } else {
                        if (filterId == R.id.o5) {
                            bitmap = SmartCropper.zengqiangV2Color(bitmap);
                        } else {
                            if (filterId == R.id.nr) {
                                bitmap = SmartCropper.huidu(bitmap);
                            } else {
                                if (filterId == R.id.np) {
                                    bitmap = SmartCropper.card(bitmap);
                                } else {
                                    if (filterId == R.id.nq) {
                                        bitmap = SmartCropper.heibai(bitmap);
                                    } else {
                                        if (filterId == R.id.ny) {
                                            bitmap = SmartCropper.shengmo(bitmap);
                                        } else {
                                            // This choice chains two steps: zengqiangV2 first,
                                            // then tiaoseban with 1.2f, 0, 0 on that result.
                                            if (filterId == R.id.nw) {
                                                bitmap = SmartCropper.zengqiangV2(bitmap);
                                                bitmap = SmartCropper.tiaoseban(bitmap, 1.2f, 0, 0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                FileUtils.writeBitmap(item.imagePath, bitmap);
            }

            // The path is added for skipped items too, so the size of resultPaths matches the
            // number of items visited.
            resultPaths.add(resultPath);
            i++;
        }

        // 通知界面处理完成
        handler.sendEmptyMessage(0);
    }
}
