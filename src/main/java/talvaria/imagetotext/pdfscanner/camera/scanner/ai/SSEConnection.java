/*
 * Streams server-sent events for one chat token and hands each decoded "data:" payload to a
 * listener on the main thread. startSSEConnection builds a GET request on a single background
 * thread, reads the body line by line, and stops at "[DONE]", at end of stream, or when
 * stopSSEConnection clears isRunning and cancels the stored call. isRunning and generation are
 * shared between the caller's thread and the worker, so a finished stream only clears the flag if
 * no newer stream has started since.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import app.document.ApiUrls;
import document.Base64Decoder;
import document.Base64Encoder;
import app.log.Logger;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obmeren.publicklib.model.UserResultData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SSEConnection {
    private static final String TAG = "SSEConnection";
    /**
     * Must hold a "chatToken" entry; it is read on the worker thread each time a stream starts.
     */
    private Map<String, Object> dicInfo;
    private OkHttpClient client;
    private Call currentCall;
    private ExecutorService executorService;
    private Handler mainHandler;
    private volatile boolean isRunning = false;
    /**
     * Incremented on every start; the worker compares it with its own copy so a late finally from
     * an older stream cannot clear the flag of a newer one.
     */
    private volatile int generation = 0;
    // 回调接口
    public interface SSEListener {
        void onMessage(String message);
        void onError(String error);
        void onDone();
    }

    private SSEListener listener;

    public SSEConnection(Map<String, Object> dicInfo) {
        this.dicInfo = dicInfo;
        this.mainHandler = new Handler(Looper.getMainLooper());
        //初始化OkHttp
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 超时设置：30秒与0秒
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS);
        client = new OkHttpClient(builder);
         // One worker thread, so a second stream started right after a stop waits until the
         // previous task has left its loop.
         executorService = Executors.newSingleThreadExecutor();
    }
    public void setListener(SSEListener listener) {
        this.listener = listener;
    }
    private void notifyMessage(String message) {
        if (listener != null) {
            // The listener is checked again inside the posted task because it may be replaced or
            // cleared before the main thread runs it; the message goes to whichever listener is
            // set at that moment.
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onMessage(message);
                }
            });
        }
    }
    private void notifyError(String error) {
        if (listener != null) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onError(error);
                }
            });
        }
    }

    /**
     * Delivers onDone to the current listener on the calling thread (RunnableTask runs it on the
     * main thread); nothing happens when no listener is set.
     */
    public static void invokeNotifyDone(SSEConnection connection) {
        if (connection.listener != null) {
            connection.listener.onDone();
        }
    }

    private void notifyDone() {
        if (listener != null) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onDone();
                }
            });
        }
    }
    /**
     * Returns at once while a stream is active. isRunning is cleared in the finally block of the
     * most recently started stream on every exit path, so a later call can start again.
     */
    public void startSSEConnection(){
        if(isRunning){
            return;
        }
        isRunning = true;
        // Captured before the task is queued so the task knows which start it belongs to.
        final int startGeneration = ++generation;
        executorService.execute(() -> {

            String chatToken = (String) dicInfo.get("chatToken");
            StringBuilder chatTokenStrBuilder = new StringBuilder();
            chatTokenStrBuilder.append(ApiUrls.chatStreamSseUrl);
            chatTokenStrBuilder.append("?chatToken=");
            chatTokenStrBuilder.append(chatToken);
            String chatTokenUrl = chatTokenStrBuilder.toString();
            // Logs only the base URL; the token query part is left out of the log.
            Log.d(TAG, "chatTokenUrl==" + ApiUrls.chatStreamSseUrl);

            Request.Builder builder = new Request.Builder();
            builder.url(chatTokenUrl);
            builder.header("token", UserResultData.getToken());
            builder.get();
            Request request = builder.build();

            // Kept in a field so stopSSEConnection, called from another thread, can cancel the
            // blocking read.
            currentCall = client.newCall(request);

            try {
                Response response = currentCall.execute();
                if(response.isSuccessful()){
                   try(ResponseBody body = response.body()){
                          if(body == null){
                              notifyError("响应体为空");
                              return;
                          }
                          // 使用 BufferedReader 逐行读取
                          BufferedReader reader = new BufferedReader(new InputStreamReader(body.source().inputStream())); // 使用Okio的InputStream
                          String line;

                          int lineCount = 0; // 行计数器
                          // isRunning is checked before each read, so a stop takes effect after
                          // the current line; a read blocked in readLine is ended instead by the
                          // cancel, which surfaces as an IOException.
                          while (isRunning && (line = reader.readLine()) != null) {
                              lineCount++;
                              // 调试信息：只显示前5行及每第50行
                              if (lineCount <= 5 || lineCount % 50 == 0) {
                                  Logger.logObject("SSE读取第" + lineCount + "行: " + line);
                              }
                              // 解析 SSE 格式：每行以 "data:" 开头
                              if (line.startsWith("data:")) {
                                  // Keeps everything after the five prefix characters, so "data:
                                  // abc" yields " abc" with its leading space.
                                  String dataStr = line.substring(5); // 去掉 "data:" 前缀
                                  char padding = Base64Encoder.PADDING;

                                  // 使用 Base64Decoder 解码（操作数据字段），失败时保留原始数据
                                  String decodedStr = dataStr;
                                  if (dataStr != null && !dataStr.isEmpty()) {
                                      byte[] decodedBytes = Base64Decoder.decode(dataStr);
                                      try {
                                          decodedStr = new String(decodedBytes, StandardCharsets.UTF_8);
                                      } catch (Exception e) {
                                      }
                                  } else {
                                      // An empty payload becomes "" and is still passed on below
                                      // as an empty message.
                                      decodedStr = "";
                                  }

                                  Logger.logObject("获取AI消息: " + decodedStr);

                                  // 检查是否是 [DONE] 特殊消息
                                  if (decodedStr.equals("[DONE]")) {
                                      notifyDone();
                                      break;
                                  }

                                  // 通过回调传递消息（传递完整内容）
                                  notifyMessage(decodedStr);
                              }
                              // 忽略 event: 行和空行
                          }
                      }
                   response.close();

                }else{
                    // Any non-2xx status is reported with its code, for example a 401 gives
                    // "HTTP错误: 401".
                    String errorMsg = "HTTP错误: " + response.code();
                    notifyError(errorMsg);
                    response.close();
                }
            }catch (IOException e){
                // stopSSEConnection clears isRunning before cancelling, so the IOException caused
                // by a deliberate stop is not reported as an error.
                if (isRunning) { // 只有在不是主动取消时才报错
                    e.printStackTrace();
                    notifyError("连接错误: " + e.getMessage());
                }
            }finally {
                // Example: stream A is stopped and stream B starts (generation 2); when A's task
                // finally exits it sees 1 != 2 and leaves B's flag set.
                if (startGeneration == generation) {
                    isRunning = false;
                }
            }
        });
    }
    public void stopSSEConnection(){
        // The flag is cleared before cancelling so the worker's catch block treats the resulting
        // IOException as a stop, not a failure.
        isRunning = false;
        if(currentCall != null){
            currentCall.cancel();
        }
    }
}
