/*
 * Holds static helpers that send images to remote OCR and exam-paper services and bring back their
 * results. recognizeExamPaper picks an endpoint, shrinks large images and uploads them. On an
 * empty, non-200 or unparsable reply it retries once against ApiUrls.paperRemovalUrl, and on
 * success it saves the result file through downloadFile or a base64 write. recognizeText routes on
 * AppConfig.ocrApiType to recognizeWithBaidu or recognizeWithTextIn, which both hand the raw reply
 * to a callback, and parseOcrResult reads that reply by the same ocrApiType. Download outcomes are
 * announced by posting a FileImportInfo on EventBus.
 */
package app.document;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.WxFileDownloadThread.FileCountHolder;
import talvaria.imagetotext.pdfscanner.camera.scanner.ProgressUpdateRunnable;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import app.channel2.AppConfig;
import app.config.CrashReportHelper;
import app.log.AppLog;
import app.ui.Utils;
import app.wechat.FileImportInfo;
import document.Base64Encoder;

import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This class is used to recognize text in an image and to process exam paper images.
// It is also used to download the result file from the server and save it to the local storage.
public final class OcrHelper {

    // This function is used to download a file from the server and save it to the local storage.
    // An existing file at the target path is deleted first.
    public static void downloadFile(
                                    String url,
                                    String filePath) {
        // Deleting first matters because downloadFileWithProgress skips writing when the target
        // already exists, yet still reports success.
        if (Utils.fileExists(filePath)) {
            File file = new File(filePath);
            file.delete();
        }
        // A null holder means no progress is posted, so only the completion event reaches
        // listeners.
        downloadFileWithProgress(url, filePath, null);
    }

    // This function is used to download a file from the server and save it to the local storage.
    // It also updates the progress of the download in the UI.
    public static void downloadFileWithProgress(
                                               String url,
                                               String filePath,
                                               FileCountHolder progressListener) {
        // These are declared outside the try so finally can close whatever was opened; downloaded
        // stays false unless the try block runs to its end.
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        boolean downloaded = false;

        try {
            URL fileUrl = new URL(url);
            // 打开连接
            connection = (HttpURLConnection) fileUrl.openConnection();
            // The length is read before the body; it is -1 when the server sends none, which only
            // turns off the progress updates below.
            int fileLength = connection.getContentLength();
            File file = new File(filePath);
            is = connection.getInputStream();
            // An existing file is left as it is and nothing is read from the stream, but
            // downloaded still becomes true after this branch.
            if (file.exists()) {
                AppLog.logObject("File already exists");
            }
            else {
                // createNewFile throws IOException when the parent directory does not exist, which
                // the catch below turns into a failed download.
                file.createNewFile();
                os = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int len = 0, total = 0;
                // read returns -1 only at end of stream, so the loop copies the whole body in
                // chunks of up to 4096 bytes.
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    total += len;
                    // Progress is bytes written against Content-Length, e.g. 2048 of 8192 gives
                    // 25. When the length is unknown, getContentLength returns -1 and no progress
                    // is posted.
                    int progress = (int) ((float) total / fileLength * 100);
                    // Views may only be touched on the main thread, so each progress value is
                    // posted through the holder's activity instead of being applied here.
                    if (progressListener != null && fileLength > 0) {
                        progressListener.outer.activity.runOnUiThread(new ProgressUpdateRunnable(progressListener, progress));
                    }
                }
                os.flush();
            }
            downloaded = true;
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.logError(e.getMessage());
        } finally {
            // Output, connection and input are closed in that order; a close that throws lands in
            // the IOException branch, which posts a failure event for the same path.
            try {
                if (os != null)
                    os.close();
                if (connection != null)
                    connection.disconnect();
                if (is != null)
                    is.close();
                // The event is posted from finally. It reports success only when connecting and
                // reading completed above, and failure when they threw or closing a stream fails.
                AppLog.logObject(downloaded ? "Download complete" : "Download failed");
                FileImportInfo fileImportInfo = new FileImportInfo(downloaded, filePath);
                EventBus.post(fileImportInfo);
            } catch (IOException e) {
                AppLog.logObject("Download failed");
                FileImportInfo fileImportInfo = new FileImportInfo(false, filePath);
                EventBus.post(fileImportInfo);
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
                AppLog.logObject("Null pointer exception");
            }
        }
    }

    // This function uploads an exam paper image and saves the processed result file.
    // It returns the path of the result file, or "" if there is none.
    public static String recognizeExamPaper(String apiUrl,
                                   String filePath, ResultTaskManager.ResultCallback callback) {
        String resultApi;
        File file;

        // With no explicit URL the endpoint is chosen once and cached in ApiUrls.lastResult; later
        // calls reuse it for as long as that field is non-empty.
        if (TextUtils.isEmpty(apiUrl)) {
            if (TextUtils.isEmpty(ApiUrls.lastResult)) {
                String shijuan_api = ApiUrls.paperRemovalUrl;
                String ourapi = AppConfig.ourApi;
                // paperRemovalUrl is the default, and AppConfig.ourApi replaces it only when it is
                // set and useApiType allows it: 1 for every user, 2 for VIP users, 3 for lifetime
                // VIP users. For example, useApiType 2 with a non-VIP user keeps paperRemovalUrl.
                ApiUrls.lastResult = shijuan_api;
                if (!TextUtils.isEmpty(ourapi)) {
                    int i = AppConfig.useApiType;
                    // 指定了使用我们的API
                    if (i == 1) {
                        ApiUrls.lastResult = ourapi;
                        AppLog.logObject("PubBaseConfig.use_api_type == 1");
                    }
                    // 仅VIP使用我们的
                    else if (i == 2 && UserResultData.isVip()) {
                        ApiUrls.lastResult = ourapi;
                        AppLog.logObject("PubBaseConfig.use_api_type == 2");
                    }
                    // 仅终身VIP使用我们的
                    else if (AppConfig.useApiType == 3 && UserResultData.isAllTimeVip()) {
                        ApiUrls.lastResult = ourapi;
                        AppLog.logObject("PubBaseConfig.use_api_type == 3");
                    }
                }
            }
            // Every call without a URL uses the cached choice, including calls made after the VIP
            // status or config has changed.
            resultApi = ApiUrls.lastResult;
        }
        else {
            resultApi = apiUrl;
        }
        AppLog.logObject("试卷API === " + resultApi);

        file = new File(filePath);
        if (file.exists() && file.length() > 2097152L) {
            // 如果图片大于2MB，压缩图片
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            int imageQuality = app.constants.AppConstants.imageQuality;
            // compressBitmap is given the same path that the upload below reads.
            FileUtils.compressBitmap(bitmap, filePath, imageQuality);
        }

        HashMap<String, String> headerParams = new HashMap<>();
        // Every request carries the user token; the Accept header is added for any endpoint other
        // than paperRemovalUrl.
        headerParams.put("token", UserResultData.getToken());
        if (!resultApi.equals(ApiUrls.paperRemovalUrl)) {
            // 我们的试卷API要这个头信息：Accept: application/json, text/plain, */*
            headerParams.put("Accept", "application/json, text/plain, */*");
        }
        // request the server and wait for the result
        long startTime = System.currentTimeMillis();
        String result = HttpClient2.uploadImageFollowRedirects(filePath, resultApi,
                headerParams,0);


        // 统计接口请求时间
        if (!resultApi.equals(ApiUrls.paperRemovalUrl)) {
            // Timing is reported only for non-default endpoints, with the elapsed seconds sent in
            // uniqueId; for example, 2210 ms is formatted as 2.21.
            long nowTime = System.currentTimeMillis();
            // 因为是毫秒级，需要除1000，并保留2位小数  如：2.21秒
            String nowTimeStr = String.format("%.2f", ((nowTime - startTime) / 1000.0));
            // Any failure while building or sending the report, including a null package info at
            // versionName, is swallowed by the empty catch, so reporting never changes the
            // recognition result.
            try {
                JSONObject eventParams = new JSONObject();
                eventParams.put("uniqueId", nowTimeStr);
                eventParams.put("memberId", UserResultData.getUserId());
                eventParams.put("event", "sjhy_our_api_time_android");
                eventParams.put("eventDesc", "我们的接口请求时间");

                // The app version comes from the package manager of the application instance, not
                // from a passed-in context.
                Context context = PubBaseApplication.instance;
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                PackageInfo myPackageInfo = null;
                try {
                    myPackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String versionName = myPackageInfo.versionName;
                eventParams.put("appVersion", versionName);

                String postData = eventParams.toString();
                HttpClient2.postJson(null, ApiUrls.reportEventUrl, postData,
                        null);
            }
            catch (Throwable throwable) {
            }
        }

        // An empty reply from a non-default endpoint leads to one retry on paperRemovalUrl; in
        // that retry resultApi equals that URL, so it cannot recurse again.
        if (TextUtils.isEmpty(result)) {
            String shijuan_api = ApiUrls.paperRemovalUrl;
            if (!resultApi.equals(shijuan_api)) {
                return recognizeExamPaper(shijuan_api, filePath, callback);
            }
        }
        else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                // On code 200 the conversion count is recorded, then data, parsed as its own JSON,
                // supplies either a fileUrl to download or a base64 image to decode into the path
                // from FileUtils.getResultPath.
                if (code == 200) {
                    int convertType = PdfSelectInterfaceActivity.DEFAULT_TYPE;
                    BaseActivity.convertCountSave("shijuan");
                    String data = jsonObject.getString("data");
                    JSONObject dataJson = new JSONObject(data);
                    String fileUrl = dataJson.optString("fileUrl");
                    String sjResult = FileUtils.getResultPath(filePath);
                    if (!TextUtils.isEmpty(fileUrl)) {
                        AppLog.logObject("getSjResult fileUrl:" + fileUrl);
                        // downloadFile runs on this thread and deletes any earlier result at
                        // sjResult first; its success or failure is reported only through the
                        // posted FileImportInfo, not here.
                        downloadFile(fileUrl, sjResult);
                    }
                    else {
                        String base64 = dataJson.optString("image");
                        if (!TextUtils.isEmpty(base64)) {
                            // The boolean is only logged and does not change what is returned.
                            boolean base64SaveResult = FileCheckUtils.saveBase64ToFile(base64, sjResult);
                            AppLog.logObject("base64SaveResult:" + base64SaveResult);
                        }
                        else {
                            // With neither fileUrl nor image there is no result file, which is
                            // signalled by an empty string.
                            return "";
                        }
                    }

                    // This runs and the path is returned only when fileUrl or image was
                    // present.
                    FileUtils.updateFile(sjResult,
                            FileUtils.getFileInfo(sjResult));
                    return sjResult;
                }
                else {
                    // A non-200 code from a non-default endpoint also falls back once to
                    // paperRemovalUrl.
                    String shijuan_api = ApiUrls.paperRemovalUrl;
                    // 如果请求成功，但内容有问题，返回错误信息时
                    if (!resultApi.equals(shijuan_api)) {
                        return recognizeExamPaper(shijuan_api, filePath, callback);
                    }
                    else {
                        // 如果请求成功，返回code不是200时
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            AppLog.logObject("error:" + message);
                            if (callback != null) {
                                // When error_code is absent, the response code is passed instead.
                                int errorCode = jsonObject.optInt("error_code", code);
                                callback.onError(errorCode, message);
                            }
                        }
                    }
                }
            }
            catch (JSONException e) {
                // Unparsable JSON, or a missing code or data field, also falls back once to
                // paperRemovalUrl; on that URL it returns empty without calling the callback.
                AppLog.logError(e.getMessage());
                String shijuan_api = ApiUrls.paperRemovalUrl;
                if (!resultApi.equals(shijuan_api)) {
                    return recognizeExamPaper(shijuan_api, filePath, callback);
                }
            }
        }
        return "";
    }

    // This function is used to recognize text in an image.
    public static void recognizeText(BaseActivity activity, String url,
                              String filePath, HttpClient2.ResponseCallback callback) {
        try {
            // With ocrApiType 2, recognizeWithBaidu is used only for a VIP whose member points are
            // 0 or below, and every other user goes to recognizeWithTextIn; any other type uses
            // recognizeWithBaidu.
            if (AppConfig.ocrApiType == 2) {
                if (UserResultData.isVip() && UserResultData.getUserFromCache(activity).memberPoints <= 0) {
                    recognizeWithBaidu(activity, url, filePath, callback);
                }
                else {
                    recognizeWithTextIn(filePath, callback);
                }
            }
            else {
                recognizeWithBaidu(activity, url, filePath, callback);
            }
        } catch (Exception e) {
            // Any exception, including an IOException from reading the image or a bad saved token
            // expiry, reaches the callback as an empty response with a null second argument.
            e.printStackTrace();
            if (callback != null) {
                callback.onResponse("", null);
            }
        }
    }

    /**
     * Turns an OCR reply into plain text using the format named by AppConfig.ocrApiType, which has
     * to match the endpoint that produced the object. Type 2 yields data.result when code is 200;
     * other types join the texts found under words_result and then under result. It returns ""
     * when nothing matches, and after a JSONException it keeps whatever text was gathered before
     * it.
     */
    public static String parseOcrResult(JSONObject object) {
        String result = "";
        if (AppConfig.ocrApiType == 2) {
            try {
                if (object.optInt("code") == 200) {
                    JSONObject data = object.optJSONObject("data");
                    result = data.getString("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                if (object.has("words_result")) {
                    // An array of lines is joined with single newlines; for example,
                    // [{words:"A"},{words:"B"}] gives "A\nB".
                    if (object.get("words_result").getClass() == JSONArray.class) {
                        JSONArray items = object.getJSONArray("words_result");
                        for (int i = 0; i < items.length(); ++i) {
                            JSONObject words = items.getJSONObject(i);
                            String resultString = words.getString("words");
                            if (result.equals("")) {
                            } else {
                                result += "\n";
                            }
                            result += resultString;
                        }
                    } else if (object.get("words_result").getClass() == JSONObject.class) {
                        // In an object each key becomes a heading above its value, with sections
                        // separated by a blank line. An array value has its non-empty strings
                        // concatenated with no separator and is skipped if that yields nothing;
                        // for example, {name:["Jo","hn"]} gives "name\nJohn".
                        JSONObject wordsResult = object.getJSONObject("words_result");
                        Iterator<String> wordsKeys = wordsResult.keys();
                        while (wordsKeys.hasNext()) {
                            String key = wordsKeys.next();
                            if (wordsResult.get(key).getClass() == JSONArray.class) {
                                JSONArray wordsResultItems = wordsResult.getJSONArray(key);
                                if (wordsResultItems.length() > 0) {
                                    String words = "";
                                    for (int j = 0; j < wordsResultItems.length(); j++) {
                                        String item = wordsResultItems.getString(j);
                                        if (!item.equals("")) {
                                            words += item;
                                        }
                                    }
                                    if (!words.equals("")) {
                                        if (result.equals("")) {
                                        }
                                        else
                                            result += "\n\n";
                                        result += (key + "\n" + words);
                                    }
                                }
                            } else if (wordsResult.get(key).getClass() == JSONObject.class) {
                                String word = wordsResult.getJSONObject(key).getString("words");
                                if (result.equals("")) {
                                }
                                else
                                    result += "\n\n";
                                result += (key + "\n" + word);
                            } else if (wordsResult.get(key).getClass() == String.class) {
                                String word = wordsResult.getString(key);
                                if (result.equals("")) {
                                }
                                else
                                    result += "\n\n";
                                result += (key + "\n" + word);
                            }
                        }
                    } else {
                        // Any other words_result type resets the text to empty.
                        result = "";
                    }
                }
                // A result object is appended after any words_result text in the same key,
                // newline, value form, each entry separated from earlier text by a blank line.
                if (object.has("result")) {
                    JSONObject resultObj = object.getJSONObject("result");
                    Iterator<String> resultKeys = resultObj.keys();
                    while (resultKeys.hasNext()) {
                        String key = resultKeys.next();
                        String value = resultObj.getString(key);
                        if (result.equals("")) {
                        }
                        else
                            result += "\n\n";
                        result += (key + "\n" + value);
                    }
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        return result;
    }

    public static void recognizeWithBaidu(BaseActivity activity, String url, String filePath,
                                   HttpClient2.ResponseCallback callback)
            throws IOException {
        Utils.logPair("开始调用 百度 文字识别：", url);
        // Setting the type to 1 makes parseOcrResult read the words_result format, and makes later
        // recognizeText calls take this path regardless of membership until something sets it back
        // to 2.
        AppConfig.ocrApiType = 1;
        // The whole file is read into memory and sent base64-encoded as the image form field.
        byte[] imgData = FileCheckUtils.readFileBytes(filePath);

        // Decoding only logs an error for unreadable data; the request is sent either way.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
        } else {
            AppLog.logError("Invalid image data");
        }

        String imgStr = Base64Encoder.encode(imgData);
        HashMap<String, String> imgParam = Utils.singletonMap("image", imgStr);

        String ApiKey = CrashReportHelper.appKey;
        String SecretKey = CrashReportHelper.secretKey;
        // Token expiry is kept in seconds since the epoch; for example, a token fetched at 1000
        // with expires_in 3600 is reused until 4600, and after that a new one is requested.
        long getTokenTime = System.currentTimeMillis() / 1000;
        String savedToken = SettingsStore.getString(activity, "baidu_token");
        String token = "";
        // parseLong runs only when a token is saved and throws NumberFormatException if the saved
        // expiry cannot be parsed; recognizeText reports that as an empty response.
        if (savedToken.equals("")
                || getTokenTime >= Long.parseLong(
                SettingsStore.getString(activity, "baidu_token_expire"))) {
            HashMap<String, String> authParams = new HashMap<String, String>();
            authParams.put("grant_type", "client_credentials");
            authParams.put("client_id", ApiKey);
            authParams.put("client_secret", SecretKey);

            String authResult = HttpClient2.fetchBaiduToken(authParams);
            if (!TextUtils.isEmpty(authResult)) {
                try {
                    JSONObject jsonObjectAuth = new JSONObject(authResult);
                    if (jsonObjectAuth.has("access_token")) {
                        // A token is stored only when both access_token and expires_in are
                        // present; otherwise token stays empty and the request goes out with an
                        // empty access_token.
                        if (jsonObjectAuth.has("expires_in")) {
                            getTokenTime += jsonObjectAuth.getLong("expires_in");
                            SettingsStore.saveString(activity, "baidu_token",
                                    jsonObjectAuth.getString("access_token"));
                            SettingsStore.saveString(activity, "baidu_token_expire",
                                    getTokenTime + "");
                            token = jsonObjectAuth.getString("access_token");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else
            token = SettingsStore.getString(activity, "baidu_token");

        // The general-recognition URLs already end in "access_token="; others take it as the query.
        String Url = url + (url.endsWith("access_token=") ? "" : "?access_token=") + token;
        HttpClient2.postForm(activity, Url, imgParam, callback);
    }

    /**
     * Uploads the image to ApiUrls.pictureTextTiUrl with the user token and fixed form flags, then
     * hands the raw reply to callback, which is called without a null check and so must be
     * non-null. parseOcrResult reads this reply through its ocrApiType 2 branch.
     */
    public static void recognizeWithTextIn(String filePath, HttpClient2.ResponseCallback callback) {
        AppLog.logObject("开始调用 TextIn 文字识别");
        HashMap<String, String> headerParams = new HashMap<String, String>();

        headerParams.put("token", UserResultData.getToken());
        headerParams.put("isforceIdentify", "1");
        AppLog.logObject("headerParams:" + headerParams.keySet());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("character", "0");
        params.put("straighten", "0");
        params.put("isCheck", AppConfig.ocrCheckContent);

        String postResult = HttpClient2.uploadImageWithParams(filePath,
                ApiUrls.pictureTextTiUrl,
                headerParams, params);
        AppLog.logObject("postResult:" + postResult);
        callback.onResponse(postResult,null);
    }
}
