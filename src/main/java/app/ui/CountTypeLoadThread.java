/*
 * Reads the count type list from the bundled asset JSON on a background thread. It parses the list
 * with Gson into ImageCountTypeBean objects, stores them in the activity's typeBeans field, then
 * sends message 0 so the handler can react on its own thread. typeBeans should be read only after
 * that message arrives.
 */
package app.ui;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountSelectTypeActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageCountTypeBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public final class CountTypeLoadThread extends Thread {
    private final ImageCountSelectTypeActivity activity;
    private final Handler handler;

    public CountTypeLoadThread(ImageCountSelectTypeActivity activity, DataLoadHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        final ImageCountSelectTypeActivity activity = this.activity;
        try {
            InputStream is = activity.getAssets().open("count/countType.json");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            // Lines are joined without separators, which JSON parsing does not need.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            bufferedReader.close();
            is.close();
            String json = builder.toString();
            Gson gson = new Gson();
            activity.typeBeans = gson.fromJson(json, new CountTypeListToken().getType());
            handler.sendEmptyMessage(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The subclass captures the generic List<ImageCountTypeBean> type, which Gson needs because
     * type erasure would otherwise leave only a raw List.
     */
    static class CountTypeListToken extends TypeToken<List<ImageCountTypeBean>> {
    }
}
