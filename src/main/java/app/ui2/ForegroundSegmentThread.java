/*
 * Background thread for foreground segmentation. It gets a cached access token, or fetches and
 * caches a new one, then posts the Base64 image as a form to the body segmentation endpoint. The
 * response comes back through ResponseListener. ResultRunnable then handles it on the UI thread:
 * it hides loading and either opens the color picker with the returned foreground or shows a load
 * error toast.
 */
package app.ui2;

import android.content.Intent;
import android.text.TextUtils;

import app.document.HttpClient2;
import app.document.SettingsStore;
import app.document.ToastUtils;
import app.log.Logger;
import app.ui.FileNameUtil;

import com.module.zjz.R;
import com.module.zjz.ZjzItemDetailActivity;
import com.module.zjz.ZjzSelectColorV2Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForegroundSegmentThread extends Thread {
    public final String imageBase64;
    public final ZjzItemDetailActivity activity;

    public ForegroundSegmentThread(ZjzItemDetailActivity activity, String imageBase64) {
        this.activity = activity;
        this.imageBase64 = imageBase64;
    }

    @Override
    public final void run() {
        super.run();

        long currentTime = System.currentTimeMillis() / 1000;
        String token = "";
        // The cached token is used only if it is non-empty and its expiry, stored in seconds, is
        // still in the future. Because && short-circuits, the expiry string is parsed only when a
        // token exists.
        if (!SettingsStore.getString(activity, "zjz_baidu_token").equals("") && currentTime < Long.parseLong(SettingsStore.getString(activity, "zjz_baidu_token_expire"))) {
            token = SettingsStore.getString(activity, "zjz_baidu_token");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("grant_type", "client_credentials");
            params.put("client_id", "YOUR_CLIENT_ID");
            params.put("client_secret", "YOUR_CLIENT_SECRET");
            String result = HttpClient2.fetchBaiduToken(params);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("access_token") && jsonObject.has("expires_in")) {
                        // The expiry is now plus expires_in seconds. For example, now 1000 with
                        // expires_in 2592000 stores 2593000. The token and its expiry are saved
                        // together.
                        long expireTime = currentTime + jsonObject.getLong("expires_in");
                        SettingsStore.saveString(activity, "zjz_baidu_token", jsonObject.getString("access_token"));
                        SettingsStore.saveString(activity, "zjz_baidu_token_expire", expireTime + "");
                        token = jsonObject.getString("access_token");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 拼接人像分割接口地址
        String url = FileNameUtil.concat("https://aip.baidubce.com/rest/2.0/image-classify/v1/body_seg"
                + "?access_token=", token);
        String image = imageBase64;

        // The listener gets this thread so its callbacks can reach the activity.
        HttpClient2.ResponseCallback listener = new ResponseListener(this);

        int zero = Constants.ZERO;
        JSONObject jsonObject;
        try {
            // 组装请求参数
            jsonObject = new JSONObject();
            Map<String, String> params = new HashMap<>();
            // image为Base64编码的图片数据
            params.put("image", image);
            // 请求返回前景结果
            params.put("type", "foreground");

            // 日志中不输出 access_token
            int queryStart = url.indexOf('?');
            Logger.logObject("url:" + (queryStart >= 0 ? url.substring(0, queryStart) : url));
            Logger.logObject("imageBase64:" + image);
            // The callback is called later through ResponseListener, not on this thread's return
            // path.
            HttpClient2.postForm(activity, url, params, listener);
        } catch (Throwable t) {

        }
    }

    /**
     * Receives the HTTP result. The throwable argument is not inspected. Any failure shows up as
     * empty or unparseable data in ResultRunnable.
     */
    public final class ResponseListener implements HttpClient2.ResponseCallback {
        private final ForegroundSegmentThread thread;

        public ResponseListener(ForegroundSegmentThread thread) {
            this.thread = thread;
        }

        @Override
        public final void onResponse(String data, Throwable throwable) {
            // 回到主线程处理结果
            thread.activity.runOnUiThread(new ResultRunnable(this, data));
        }

        /**
         * Any failure ends in the load_error toast: empty response, missing or empty "foreground",
         * or a parse error. Loading is hidden first in every case.
         */
        public final class ResultRunnable implements Runnable {
            final ResponseListener listener;
            final String json;

            public ResultRunnable(ResponseListener listener, String json) {
                this.listener = listener;
                this.json = json;
            }

            @Override
            public final void run() {
                try {
                    listener.thread.activity.hiddenLoading();
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        String picKey = jsonObject.optString("foreground");
                        if (!TextUtils.isEmpty(picKey)) {
                            Intent intent = new Intent(listener.thread.activity, ZjzSelectColorV2Activity.class);
                            // The foreground value goes into a static field before the activity
                            // starts, not into the intent. The item bean goes in as the "itembean"
                            // extra.
                            ZjzItemDetailActivity.tempFileKey = picKey;
                            intent.putExtra("itembean", listener.thread.activity.itemBean);
                            listener.thread.activity.startActivity(intent);
                        } else {
                            ToastUtils.showToastRes(R.string.load_error, listener.thread.activity);
                        }
                    } else {
                        ToastUtils.showToastRes(R.string.load_error, listener.thread.activity);
                    }
                } catch (Throwable e) {
                    Logger.logError(e.getMessage());
                    ToastUtils.showToastRes(R.string.load_error, listener.thread.activity);
                }
            }
        }
    }
}
