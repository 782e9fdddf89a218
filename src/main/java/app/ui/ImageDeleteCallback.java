/*
 * Removes the images chosen in the list screen once the confirm dialog reports onDone. Matching
 * names are dropped from pageData's "img" array and their cached files are deleted. The list is
 * then saved, or its file removed, and the view reloaded. onCancle leaves everything unchanged.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import com.obmeren.publicklib.dialog.DialogCheck;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.document.FileUtils;

    public final class ImageDeleteCallback implements DialogCheck.CheckResultListener {

        public final ImageListOne activity;

        public ImageDeleteCallback(final ImageListOne activity) {
            this.activity = activity;
        }

        @Override
        public void onDone() {
            final ImageListOne listOne = activity;
            final List<String> removeNames = listOne.getSelectedNames();
            JSONArray images = null;
            try {
                images = listOne.pageData.getJSONArray("img");
                final JSONArray newImages = new JSONArray();
                // Each entry is compared with every selected name; a name listed twice in "img" is
                // dropped both times, and its files are deleted on each match.
                for (int i = 0; i < images.length(); i++) {
                    boolean remove = false;
                    for (final String name : removeNames) {
                        if (name.equals(images.getString(i))) {
                            remove = true;
                            final String path = FileUtils.getCachePath(name);
                            FileUtils.deleteFile(path);
                            FileUtils.deleteCacheImage(path);
                            FileUtils.deleteCacheThumb(path);
                        }
                    }
                    if (!remove) {
                        newImages.put(images.getString(i));
                    }
                }
                listOne.pageData.put("img", newImages);
                // The "word" array is cleared on any deletion, whatever was removed.
                listOne.pageData.put("word", new JSONArray());
                // With no images left, the whole list file is deleted instead of saving an empty
                // array.
                if (newImages.length() == 0) {
                    FileUtils.deleteJsonFile(listOne.openListPath);
                } else {
                    FileUtils.writeJsonObject(listOne.openListPath, listOne.pageData);
                }

                listOne.loadImageList();
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancle() {
        }
    }
