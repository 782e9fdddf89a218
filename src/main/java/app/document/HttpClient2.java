/*
 * Static helpers wrap OkHttp for GET, POST, DELETE, form and multipart upload requests, and each
 * method builds its own OkHttpClient and Request. Blocking methods return the body text or null,
 * while the others enqueue the call and report through a ResponseCallback. Where the OkHttp
 * callback is written in this class, the whole body is read on OkHttp's worker thread. If an
 * Activity was passed, the finished string goes to a runnable posted with runOnUiThread; otherwise
 * the ResponseCallback runs on that worker thread. Methods that take a token send it in a "token"
 * header.
 */
package app.document;

import android.app.Activity;
import android.text.TextUtils;

import app.log.AppLog;
import app.ui.AdEventDispatcher;
import app.ui.Utils;

import com.obmeren.publicklib.model.PubBaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;

public final class HttpClient2 {
    /**
     * In the callbacks written in this class, a call ends either with the body text and a null
     * error, or with a null result and the IOException. The result can also be null when the
     * response has no body.
     */
    public interface ResponseCallback {
        void onResponse(String result, Throwable error);
    }

    /**
     * OkHttp callback that keeps the caller's ResponseCallback, so the runnables posted to the UI
     * thread (ResponseRunnable2, NonEmptyResponseRunnable, ...) can deliver the result to it.
     */
    public abstract static class UiCallback implements Callback {
        public final ResponseCallback callback;

        public UiCallback(ResponseCallback callback) {
            this.callback = callback;
        }
    }

    // get >========================================================>

    public static void getAsync(final String url, final ResponseCallback callback) {
        // A null or empty url returns at once without calling callback, so the caller never hears
        // back.
        if (TextUtils.isEmpty(url)) return;
        final OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        final Request request = builder.build();
        Call call = client.newCall(request);
        // enqueue runs the request on OkHttp's dispatcher thread, and both methods below run there
        // as well, so callback is never moved to the UI thread by this method.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                 // The failure is logged before the null check, so it is recorded even when there
                 // is no callback.
                 AppLog.logError(AdEventDispatcher.concat("requestCode = ", error));
                 if (callback == null) return;
                 callback.onResponse(null, error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) {
                    // The response is closed here because nobody will read the body; on the other
                    // path, string() reads the body to the end and closes it.
                    response.close();
                    return;
                }
                ResponseBody responseBody = response.body();
                // The status code is not checked, so the body of a 404 or 500 reaches callback as
                // result with a null error.
                String result = responseBody == null ? null : responseBody.string();
                callback.onResponse(result, null);
            }
        });
    }

    public static String getSync(final String url) {
        // Blocks the calling thread, so it has to run off Android's main thread. Only the read
        // timeout is raised to 60 seconds; connect and write keep OkHttp's defaults. The body is
        // returned for any status, and null only on IOException.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        final OkHttpClient client = new OkHttpClient(builder);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();
        final Request request = requestBuilder.build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            String result = responseBody == null ? null : responseBody.string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blocking GET with the token header and the 60-second limit of getSync; returns null on
     * IOException and the body text for any status code.
     */
    public static String getSync(final String url, final String token) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        final OkHttpClient client = new OkHttpClient(builder);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.addHeader("token", token);
        requestBuilder.get();
        final Request request = requestBuilder.build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            return responseBody == null ? null : responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void getWithParams(final Activity activity, String url,
                 HashMap<String, String> params, ResponseCallback callback) {
        final OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        // params must not be null. Each entry becomes a request header and the URL is used as
        // given; the answer is handed to ActivityCallback together with activity and callback.
        for (final String key : params.keySet()) {
            String value = params.get(key);
            builder.addHeader(key, value);
        }
        builder.url(url);
        builder.get();
        final Request request = builder.build();
        Call call = client.newCall(request);
        ActivityCallback activityCallback= new ActivityCallback(activity, callback);
        call.enqueue(activityCallback);
    }

    /**
     * Blocking; returns the body only when response.isSuccessful() holds and a body exists, and null in
     * every other case, including any Throwable.
     */
    public static String getSyncWithToken(String url, String token) {
        // Unlike getSync(url, token), this client keeps OkHttp's default timeouts and a non-2xx
        // status gives null. For example, a 401 answer returns null here but returns its body text
        // from getSync(url, token).
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.addHeader("token", token);
        requestBuilder.get();
        final Request request = requestBuilder.build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                          System.out.println("cos word111:" );
                        return responseBody.string();
                        
                    } catch (Throwable e) {
                        System.out.println("cos word333:" + e.toString());
                    }
                }
            }
        } catch (Throwable e) {
            System.out.println("cos word333:" + e.toString());
        }
        // Reached for a non-2xx status, a missing body or any caught Throwable.
        System.out.println("cos word222:");
        return null;
    }
    
    public static void getWithToken(final Activity activity, String url, String token, final ResponseCallback callback) {
        AppLog.logObject("url:" + url);
        // The token is masked in the log, while the URL is written in full.
        AppLog.logObject("token:***");
        final OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("token",token);
        builder.get();
        final Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new UiCallback(callback) {
            @Override
            public void onFailure(Call call, IOException error) {
                AppLog.logObject("requestCode = " + error);
                // Like a response, the failure reaches the callback on the UI thread when an Activity is given.
                if (callback != null && activity != null) {
                    activity.runOnUiThread(() -> callback.onResponse(null, error));
                } else if (callback != null) {
                    callback.onResponse(null, error);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) {
                    response.close();
                    return;
                }
                ResponseBody responseBody = response.body();
                // The body is read here on the worker thread, so the blocking read stays off the
                // UI thread and only the finished string is posted.
                final String result = responseBody == null ? null : responseBody.string();
                if (activity != null) {
                    activity.runOnUiThread(new ResponseRunnable2(this, result));
                } else {
                    callback.onResponse(result, null);
                }
            } 
        });
    }
    
    // post >==========================================================

    public static void postJsonWithToken(final Activity activity, final String url, final String postData,  final String token,final ResponseCallback callback) {
        AppLog.logObject("url:" + url);
        // A null or empty token shows a toast asking the user to log in, then returns without
        // sending anything or calling callback.
        if (TextUtils.isEmpty(token)) {
            ToastUtils.show(activity, "请您先登录或退出后重新登录");
            return;
        }
        MediaType textPlain = MediaType.Companion.parse("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("token",token);
        // RequestBody.create with a String encodes postData using the charset of the media type,
        // which is UTF-8 here.
        builder.post(RequestBody.create(textPlain, postData));
        final Request request = builder.build();
        new OkHttpClient().newCall(request).enqueue(new UiCallback(callback) {
            @Override
            public void onFailure(Call call, IOException error) {
                 AppLog.logObject("requestCode = " + error);
                if (callback == null) return;
                if (activity != null) {
                    activity.runOnUiThread(() -> callback.onResponse(null, error));
                } else {
                    callback.onResponse(null, error);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) {
                    response.close();
                    return;
                }
                ResponseBody responseBody = response.body();
                final String result = responseBody == null ? null : responseBody.string();
                if (activity != null) {
                    // Unlike getWithToken, a result here is delivered through
                    // NonEmptyResponseRunnable, while failures go to callback with a null result.
                    activity.runOnUiThread(new NonEmptyResponseRunnable(this, result));
                } else {
                    callback.onResponse(result, null);
                }
            }
        });
    }

    public static void deleteJsonWithToken(final Activity activity, final String url, final String postData, final String token, final ResponseCallback callback) {
        // Uses the same token check and login toast as postJsonWithToken.
        if (TextUtils.isEmpty(token)) {
            ToastUtils.show(activity, "请您先登录或退出后重新登录");
            return;
        }
        MediaType jsonType = MediaType.Companion.parse("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("token", token);
        // delete(body) makes this an HTTP DELETE that still carries the JSON payload.
        final Request request = builder.delete(RequestBody.create(jsonType, postData)).build();
        new OkHttpClient().newCall(request).enqueue(new UiCallback(callback) {
            @Override
            public void onFailure(Call call, IOException error) {
                AppLog.logObject("requestCode = " + error);
                if (callback == null) return;
                if (activity != null) {
                    activity.runOnUiThread(() -> callback.onResponse(null, error));
                } else {
                    callback.onResponse(null, error);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) {
                    response.close();
                    return;
                }
                ResponseBody responseBody = response.body();
                final String result = responseBody == null ? null : responseBody.string();
                // The whole body text is logged before delivery, whether or not an Activity was
                // given.
                Utils.logPair("会员信息:", result);
                if (activity != null) {
                    activity.runOnUiThread(new DeleteResponseRunnable(this, result));
                } else {
                    callback.onResponse(result, null);
                }
            }
        });
    }
    
    public static void postJson(final Activity activity, String url, final String postData, final ResponseCallback callback) {
        // Sends no token header and does no token check. Otherwise it reads the body and posts it
        // the same way as postJsonWithToken, with ResponseCallbackTask as the UI-thread runnable.
        MediaType jsonType = MediaType.Companion.parse("application/json; charset=utf-8");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(RequestBody.create(jsonType, postData));
        final Request request = requestBuilder.build();
        new OkHttpClient().newCall(request).enqueue(new UiCallback(callback) {
            @Override
            public void onFailure(Call call, IOException error) {
                // The logged text is "onFailure:" followed by whatever appendExceptionMessage adds
                // for error.
                final String msg = Utils.appendExceptionMessage(error, new StringBuilder("onFailure:"));
                AppLog.logError(msg);
                if (callback == null) return;
                if (activity != null) {
                    activity.runOnUiThread(() -> callback.onResponse(null, error));
                } else {
                    callback.onResponse(null, error);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback == null) {
                    response.close();
                    return;
                }
                ResponseBody responseBody = response.body();
                final String result = responseBody == null ? null : responseBody.string();
                if (activity != null) {
                    activity.runOnUiThread(new ResponseCallbackTask(this, result));
                } else {
                    callback.onResponse(result, null);
                }
            }
        });
    }

    public static void postForm(PubBaseActivity activity, String url, Map<String, String> params, ResponseCallback callback) {
        // params must not be null. FormBody url-encodes each entry into the body, and handling of
        // the answer is left to BodyLogCallback with the activity and callback.
        final OkHttpClient client = new OkHttpClient();
        AppLog.logObject("post:" + url);
        FormBody.Builder formBuilder = new FormBody.Builder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry;
            entry = it.next();
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        requestBuilder.post(formBuilder.build());
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new BodyLogCallback(activity, callback));
    }

    // baiduApi >=====================================================>
    // 获取Token.
    public static String fetchBaiduToken(Map<String, String> params) {
        // Posts params as a url-encoded form to the fixed OAuth 2.0 token endpoint and blocks for
        // the reply. It returns the raw body for the caller to parse, or null on IOException; only
        // the read timeout is set to 60 seconds.
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (final String key : params.keySet()) {
            String value = params.get(key);
            formBuilder.add(key, value);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        final OkHttpClient client = new OkHttpClient(builder);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://aip.baidubce.com/oauth/2.0/token");
        requestBuilder.post(formBuilder.build());
        Call call = client.newCall(requestBuilder.build());
        try {
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            return responseBody == null ? null : responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    // upload >=====================================================>
    public static String uploadFiles(String uploadUrl, List<String> filePaths, Map<String, String> map) {
      // 配置超时时间
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      // Connect, write and read each allow 60 seconds, and the write timeout covers streaming the
      // file bytes during the request.
      builder.connectTimeout(60, TimeUnit.SECONDS); 
      builder.writeTimeout(60, TimeUnit.SECONDS);
      builder.readTimeout(60, TimeUnit.SECONDS);
      final OkHttpClient client = new OkHttpClient(builder);
      
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    
        // 添加文件字段
        for (String path : filePaths) {
            File file = new File(path);
            multipartBuilder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.Companion.parse("multipart/form-data"), file));
        }
    
        // 添加普通字段
        for (Map.Entry<String, String> entry : map.entrySet()) {
            multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }
    
        MultipartBody requestBody = multipartBuilder.build();
    
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(uploadUrl);
        requestBuilder.post(requestBody);
    
        Call call = client.newCall(requestBuilder.build());
    
        try {
            // Blocking: the body comes back for any status, and null is returned only on
            // IOException.
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            return responseBody == null ? null : responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

   /**
    * Sends one part named "file" typed image/jpeg, then one form field per params entry; headers
    * go on the request, not into the body. Both maps must be non-null.
    */
   public static String uploadImageWithParams(String filePath, String url, HashMap<String, String> headers,HashMap<String, String> params) {
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
      // Redirects are followed by OkHttp itself here, unlike uploadImageFollowRedirects, which
      // handles 307 and 308 in its own code.
      clientBuilder.followRedirects(true);
      clientBuilder.followSslRedirects(true);
      clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
      clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
      clientBuilder.readTimeout(60, TimeUnit.SECONDS);
      OkHttpClient client = new OkHttpClient(clientBuilder);
   
      File file = new File(filePath);
      MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
          .setType(MultipartBody.FORM)
          .addFormDataPart("file", file.getName(),
              RequestBody.create(MediaType.Companion.parse("image/jpeg"), file));
      for (Map.Entry<String, String> param : params.entrySet()) {
        requestBodyBuilder.addFormDataPart(param.getKey(), param.getValue());
      }
      MultipartBody requestBody = requestBodyBuilder.build();
   
      Request.Builder builder = new Request.Builder()
          .url(url)
          .post(requestBody);
   
      for (Map.Entry<String, String> header : headers.entrySet()) {
          builder.addHeader(header.getKey(), header.getValue());
      }
      Call call = client.newCall(builder.build());
      try {
          Response response = call.execute();
          ResponseBody responseBody = response.body();
          return responseBody == null ? null : responseBody.string();
      } catch (IOException e) {
          e.printStackTrace();
          return null;
      }
    }

    public static String uploadImageFollowRedirects(String filePath, String url, HashMap<String, String> headers, int redirectCount) {
        // With a first call at 0, counts 0 through 5 each send a request, so at most six requests
        // go out. A redirect answering the sixth request arrives as count 6 and returns null.
        if (redirectCount > 5) {
            AppLog.logError("Too many redirects (> 5), giving up");
            return null;
        }
        // Automatic following is turned off so that every 3xx reaches the code below. Only 307 and
        // 308 with a Location header are retried; any other status, including 301 or 302, returns
        // its own body.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // 禁用自动重定向
        clientBuilder.followRedirects(false);
        clientBuilder.followSslRedirects(false);
        // Each timeout here is 15 seconds, a quarter of the 60 used by the other upload methods.
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);

        clientBuilder.writeTimeout(15, TimeUnit.SECONDS);

        clientBuilder.readTimeout(15, TimeUnit.SECONDS);

        OkHttpClient client = new OkHttpClient(clientBuilder);
        File file = new File(filePath);
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
            .setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.Companion.parse("image/jpeg"), file);
        requestBodyBuilder.addFormDataPart("file", file.getName(), fileBody);
        MultipartBody requestBody = requestBodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder()
            .url(url)
            .post(requestBody);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }

        Request request = requestBuilder.build();
      Call call = client.newCall(request);
      try {
          Response response = call.execute();
          int code = response.code();
          ResponseBody responseBody = response.body();
          // 手动处理重定向
          if (code == 307 || code == 308) {
              // For example, a request to path /a/up that answers with Location b/up goes next to
              // /a/b/up, while Location /b/up replaces the whole path.
              String location = response.header("Location");
              if (location != null) {
                  AppLog.logObject("手动处理重定向: " + location);
                  // The redirect body is closed before recursing so its connection is released,
                  // and the result of the recursive call becomes this call's result.
                  if (responseBody != null) {
                      responseBody.close();
                  }
                  // Each hop rebuilds the client and re-reads the file from disk, sending the same
                  // headers to the new location.
                  // A relative Location is resolved against the URL that answered.
                  return uploadImageFollowRedirects(filePath, response.request().url().resolve(location).toString(), headers, redirectCount + 1);
              }
          }
          
          
          // Reached for every status other than 307 or 308, and for 307 or 308 without a Location
          // header.
          return responseBody == null ? null : responseBody.string();
      } catch (IOException e) {
          e.printStackTrace();
          return null;
      }
    }

    // WebSocket 回调接口
    public interface WebSocketCallback {
        void onClosed();
        void onFailure(String message);
        void onOpen();
        void onResponse(String text, Throwable error);
    }
}
