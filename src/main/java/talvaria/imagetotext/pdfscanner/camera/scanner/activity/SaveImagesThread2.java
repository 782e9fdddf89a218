/*
 * Saves every distinct page of ImageListActivity as an "_edit" file and then rewrites the document
 * JSON. A pending "_temp" file is converted and deleted. Otherwise the source is reloaded and
 * filtered, either by the stored filter type or, with applyToAll set, by the item's filterId. The
 * handler gets a progress message after each page and -1 at the end, even when the JSON step
 * fails.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;
import app.ui.ImageListResultHandler;

import app.constants.AppConstants;

import app.document.FileCheckUtils;
import app.document.FileUtils;

import app.log.AppLog;

import android.graphics.Bitmap;
import android.os.Handler;

import com.auto.crop.SmartCropper;
import com.document.cam.scanner.imagetotext.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveImagesThread2 extends Thread {
    public final ImageListActivity activity;
    public final Handler handler;

    public SaveImagesThread2(ImageListActivity activity, ImageListResultHandler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Paths already handled, so a page listed twice is written only once.
        ArrayList<String> processed = new ArrayList<>();
        ImageListActivity self = activity;
        // seq is raised before sending, so the first page reports 2 and page n reports n+1.
        int seq = 1;

        for (Object entry : self.imageItems) {
            ImageListActivity.ImageItem item = (ImageListActivity.ImageItem) entry;
            String path = item.imagePath;
            if (processed.contains(path)) continue;
            processed.add(path);

            String tempPath = FileUtils.getBasePath(path) + "_temp";
            File tempFile = new File(tempPath);

            // A "_temp" file takes precedence over any filter setting. It is re-encoded as "_edit"
            // at jpegQuality and then removed.
            if (tempFile.exists()) {
                AppLog.logObject("save has  temp : " + item.imagePath);
                Bitmap bitmap = FileUtils.readBitmap(tempPath);
                FileUtils.saveJpeg(bitmap, FileUtils.getBasePath(item.imagePath) + "_edit",
                        AppConstants.jpegQuality);
                tempFile.delete();
            } else {
                AdEventDispatcher.logInfo(new StringBuilder("save no temp build zengqiangV2: "), item.imagePath);
                Bitmap bitmapOri;

                // With applyToAll off, the filter comes from the type stored for the page in
                // docJson, or zengliang alone in ID-card mode. With it on, the filter comes from
                // the item's filterId.
                if (!self.applyToAll) {
                    String srcPath = FileUtils.getSourcePath(item.imagePath);
                    bitmapOri = FileUtils.readBitmap(srcPath);
                    // In ID-card mode the bitmap read from the source path is filtered at its read
                    // size, not reloaded at 2448.
                    if (self.isIdCardMode()) {
                        bitmapOri = SmartCropper.zengliang(bitmapOri);
                    } else {
                        String imgPath = FileUtils.getSourcePath(path);
                        String relPath = FileUtils.toRelativePath(imgPath);
                        int filterType = FileUtils.getFilterType(relPath, self.docJson);
                        self.imageItems.size();
                        int max = AppConstants.maxImageSize;
                        bitmapOri = FileUtils.loadScaledBitmap(2448, imgPath);
                        // Types 0 to 6 map to no filter or to a single one. Any other value,
                        // including a negative one, gets zengqiangV2 followed by tiaoseban at 1.2.
                        switch (filterType) {
                            case 0:
                                break;
                            case 1:
                                bitmapOri = SmartCropper.zengqiangV2(bitmapOri);
                                break;
                            case 2:
                                bitmapOri = SmartCropper.heibai(bitmapOri);
                                break;
                            case 3:
                                bitmapOri = SmartCropper.zengqiangV2Color(bitmapOri);
                                break;
                            case 4:
                                bitmapOri = SmartCropper.shengmo(bitmapOri);
                                break;
                            case 5:
                                bitmapOri = SmartCropper.zengliang(bitmapOri);
                                break;
                            case 6:
                                bitmapOri = SmartCropper.huidu(bitmapOri);
                                break;
                            default:
                                bitmapOri = SmartCropper.zengqiangV2(bitmapOri);
                                bitmapOri = SmartCropper.tiaoseban(bitmapOri, 1.2f, 0f, 0f);
                                break;
                        }
                    }
                } else {
                    String srcPath = FileUtils.getSourcePath(path);
                    int fid = item.filterId;
                    self.imageItems.size();
                    int max = AppConstants.maxImageSize;
                    bitmapOri = FileUtils.loadScaledBitmap(2448, srcPath);

                    // Same id-to-filter chain as DrawPagerThread, but without its brightness,
                    // contrast and saturation step. An unmatched id saves the unfiltered source.
                    if (fid == R.id.o3) {
                        bitmapOri = SmartCropper.zengliang(bitmapOri);
                    } else if (fid == R.id.o4) {
                        bitmapOri = SmartCropper.zengqiangV2(bitmapOri);
                    } else if (fid == R.id.o5) {
                        bitmapOri = SmartCropper.zengqiangV2Color(bitmapOri);
                    } else if (fid == R.id.nr) {
                        bitmapOri = SmartCropper.huidu(bitmapOri);
                    } else if (fid == R.id.np) {
                        bitmapOri = SmartCropper.card(bitmapOri);
                    } else if (fid == R.id.nq) {
                        bitmapOri = SmartCropper.heibai(bitmapOri);
                    } else if (fid == R.id.ny) {
                        bitmapOri = SmartCropper.shengmo(bitmapOri);
                    } else if (fid == R.id.nw) {
                        bitmapOri = SmartCropper.zengqiangV2(bitmapOri);
                        bitmapOri = SmartCropper.tiaoseban(bitmapOri, 1.2f, 0f, 0f);
                    }
                }

                self.intensitySeekBar.getProgress();
                FileUtils.saveBitmap(bitmapOri, FileUtils.getBasePath(item.imagePath) + "_edit",
                        AppConstants.jpegQuality);
            }

            seq++;
            handler.sendEmptyMessage(seq);
        }

        try {
            // "img" is rebuilt only when pages were added. Either way, "word" is reset to an empty
            // array and the JSON is written to docPath.
            if (!self.addedImagePaths.isEmpty()) {
                AppLog.logObject("addImageList: " + self.addedImagePaths.toString());
                String replaceTarget = self.getIntent().getStringExtra("is_replace");

                JSONArray oldList = self.docJson.getJSONArray("img");
                JSONArray newList = new JSONArray();
                ArrayList<String> existing = new ArrayList<>();

                // Entries whose file no longer resolves to a valid file are dropped, and existing
                // keeps the survivors in their current order.
                for (int k = 0; k < oldList.length(); k++) {
                    String rel = oldList.getString(k);
                    String srcPath = FileUtils.resolveImagePath(rel);
                    if (FileCheckUtils.isValidFile(srcPath)) {
                        newList.put(rel);
                        existing.add(rel);
                    }
                }

                // With no "is_replace" extra, listed pages that addedImagePaths holds take its
                // order (the order screen returns them all); other added paths are appended
                // unless their file is missing.
                if (replaceTarget == null) {
                    ArrayList<String> ordered = new ArrayList<>(self.addedImagePaths);
                    ordered.retainAll(existing);
                    // Example: existing [a,b,c] with addedImagePaths [c,a] gives ordered [c,a].
                    // The slots holding a and c take c and a in turn, so img becomes [c,b,a].
                    for (int k = 0, n = 0; k < existing.size() && n < ordered.size(); k++) {
                        if (ordered.contains(existing.get(k))) newList.put(k, ordered.get(n++));
                    }
                    for (String newPath : self.addedImagePaths) {
                        if (!existing.contains(newPath) && FileCheckUtils.isValidFile(FileUtils.resolveImagePath(newPath))) {
                            newList.put(newPath);
                        }
                    }
                    self.docJson.put("img", newList);
                } else {
                    // Only the first added path is used; it takes the slot of the target's
                    // relative path. If the target is not among the surviving pages, the filtered
                    // list is saved without the replacement.
                    String replacement = self.addedImagePaths.get(0);
                    String relTarget = FileUtils.toRelativePath(replaceTarget);
                    int idx = existing.indexOf(relTarget);
                    if (idx != -1) {
                        newList.put(idx, replacement);
                    }
                    self.docJson.put("img", newList);
                }
            }

            self.docJson.put("word", new JSONArray());
            FileUtils.writeDocJson(self.docPath, self.docJson.toString());
            AppLog.logObject("addImageList: " + self.docJson.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        handler.sendEmptyMessage(-1);
    }
}
