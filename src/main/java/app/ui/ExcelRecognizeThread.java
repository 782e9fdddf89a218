/*
 * Background thread that saves the activity's current bitmap to a temporary file, uploads it with
 * the user token to ApiUrls.textToExcelTiUrl and reads the JSON reply. On code 200 it stores
 * data.json.result as excel_json and data.url as excel_url in the activity's listJson. It then
 * downloads that url to a timestamped .xls export file, records the file as excel_path, writes
 * listJson to openListPath and sends the raw reply to ExcelResultHandler. Any other code, or a
 * parse error, hides the loading view and shows a failure toast.
 */
package app.ui;

import app.constants.AppConstants;

import android.graphics.Bitmap;
import android.os.Message;

import app.document.ApiUrls;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.OcrHelper;
import app.document.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

import com.obmeren.publicklib.model.UserResultData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExcelRecognizeThread extends Thread {
    public final ImageClipBlackActivity activity;
    public final ExcelResultHandler resultHandler;

    public ExcelRecognizeThread(ImageClipBlackActivity activity, ExcelResultHandler resultHandler) {
        this.activity = activity;
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        ImageClipBlackActivity excelActivity = this.activity;
        Bitmap bitmap = excelActivity.imageLayout.getBitmap();
        String tempImagePath = FileUtils.createTempPath("shibie_tmp");
        FileUtils.saveBitmap(bitmap, tempImagePath, AppConstants.imageQuality);
        HashMap params = new HashMap<>();
        params.put("token", UserResultData.getToken());
        params.put("isforceIdentify", "1");
        String responseText = HttpClient2.uploadImageFollowRedirects(tempImagePath, ApiUrls.textToExcelTiUrl, params, 0);
        // A null reply becomes "", which new JSONObject rejects with JSONException, so it takes
        // the catch path.
        if (responseText == null) {
            responseText = "";
        }
        String timestampName = FileUtils.createTimestampName();
        String fileExtension = ".xls";
        // The export path is fixed before parsing, e.g. a timestamp name T gives the file T.xls in
        // the export folder.
        String excelOutputPath = FileUtils.getExportPath(timestampName + fileExtension);
        try {
            JSONObject root = new JSONObject(responseText);
            // getInt throws JSONException when code is missing or not a number, and that case also
            // lands in the catch block.
            int code = root.getInt("code");
            if (code == 200) {
                JSONObject dataJson = root.getJSONObject("data");
                JSONObject resultJson = dataJson.getJSONObject("json");
                String excelUrl = dataJson.getString("url");
                JSONObject resultPayload = resultJson.getJSONObject("result");
                JSONObject listJson = excelActivity.listJson;
                listJson.put("excel_json", resultPayload);
                excelActivity.listJson.put("excel_url", excelUrl);
                // excel_path is written only after the download call returns, and listJson is
                // saved last, so the saved file holds all three keys.
                OcrHelper.downloadFile(excelUrl, excelOutputPath);
                excelActivity.listJson.put("excel_path", excelOutputPath);
                String listPath = excelActivity.openListPath;
                JSONObject updatedJson = excelActivity.listJson;
                FileUtils.saveJson(listPath, updatedJson);
                Message msg = new Message();
                // This branch always sends a non-empty reply, since the reply parsed as JSON; the
                // handler treats only an empty string as failure.
                msg.obj = responseText;
                resultHandler.sendMessage(msg);
            } else {
                excelActivity.hiddenLoading();
                ToastUtils.showToast(excelActivity.mActivity, "识别失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            excelActivity.hiddenLoading();
            ToastUtils.showToast(excelActivity.mActivity, "识别失败");
        }
    }
}
