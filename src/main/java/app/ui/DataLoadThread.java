package app.ui;

import android.text.TextUtils;

import app.document.FileCheckUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the certificate formats ("formatdata_all.json": groups with a "photos" list of formats)
 * into the camera's typeObjects, then runs the loader on the UI thread. A card-bag camera keeps
 * only the chosen format (by title when cardBagTypeStr is set, else by index cardBagType), unless
 * a format was already chosen.
 */
public final class DataLoadThread extends Thread {
    public final CameraActivity activity;
    public final TypeLoaderRunnable loader;

    public DataLoadThread(CameraActivity activity, TypeLoaderRunnable loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void run() {
        final java.util.ArrayList<JSONObject> formats = new java.util.ArrayList<>();
        try {
            String data = FileCheckUtils.readText(activity, "formatdata_all.json");
            if (!TextUtils.isEmpty(data)) {
                JSONArray groups = new JSONArray(data);
                for (int i = 0; i < groups.length(); i++) {
                    JSONArray photos = groups.getJSONObject(i).optJSONArray("photos");
                    if (photos == null) {
                        continue;
                    }
                    for (int j = 0; j < photos.length(); j++) {
                        JSONObject format = photos.optJSONObject(j);
                        if (format != null && format.has("page")) {
                            formats.add(format);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CameraActivity camera = activity;
                // A format picked in the type screen (cardBagType -2) is already in typeObjects.
                if (camera.cardBagType != -2) {
                    camera.typeObjects.clear();
                    if (camera.cardBagType == -1) {
                        camera.typeObjects.addAll(formats);
                    } else {
                        for (JSONObject format : formats) {
                            if (!TextUtils.isEmpty(camera.cardBagTypeStr) && camera.cardBagTypeStr.equals(format.optString("title"))) {
                                camera.typeObjects.add(format);
                            }
                        }
                        if (camera.typeObjects.isEmpty() && camera.cardBagType >= 0 && camera.cardBagType < formats.size()) {
                            camera.typeObjects.add(formats.get(camera.cardBagType));
                        }
                    }
                }
                loader.run();
            }
        });
    }
}
