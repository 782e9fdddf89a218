/*
 * Lets the user pick files from a list and hands the chosen paths on either to a server conversion
 * or to a background image save. onCreate builds the list and reads the intent extras "app_type",
 * "ext", "is_wx", "showList" and "title", which set the file extension and the mode. onResume
 * fills the root entries, or, when launched with "is_wx", a preselected list built from the passed
 * WxFile items. Tapping a root entry switches the shown list, opens the mini-program prompt or
 * opens the system document picker, whose result returns in onActivityResult. The confirm button
 * passes the selected paths to importFiles, and FileListAdapter reads the shared currentList, so
 * each change to that list needs notifyDataSetChanged.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;
import app.ui.ImageBatchSaveThread;
import app.ui.PdfConvertCallback;
import app.ui.PdfQueryThread;
import app.ui.PdfSelectHandler;
import app.ui.PdfSelectHandler2;
import app.ui.PermissionDialogListener;

import app.document.ApiUrls;
import app.document.FileCheckUtils;
import app.document.FileUtils;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.document.ViewUtils;

import app.log.Logger;
import app.channel2.AppConfig;
import app.wechat.MiniProgramLauncher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import com.document.cam.scanner.WxBean;
import com.itextpdf.text.pdf.PRIndirectReference;
import com.itextpdf.text.pdf.PdfReader;
import com.me.maccount.R;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfSelectInterfaceActivity extends BaseActivity implements View.OnClickListener {
    public ListView listView;
    public static final int DEFAULT_TYPE = 0;
    /**
     * Comes from the "app_type" extra and defaults to 0. Values 6 to 8 change fileExt, 3 to 8
     * choose a conversion route in importFiles, and any other value takes the image save path.
     */
    public int appType;
    /**
     * Root entries, rebuilt on each onResume. Their "path" values "wechat", "qq" and "file system"
     * are markers that the click handler and the adapter test for.
     */
    public ArrayList<JSONObject> systemFiles;
    public FileListAdapter adapter;
    public ArrayList<JSONObject> wechatFiles;
    public ArrayList<JSONObject> qqFiles;
    /**
     * The list the adapter shows. It is pointed at systemFiles, qqFiles or wechatFiles by
     * reference, so toggling "selected" changes the objects held in those lists.
     */
    public ArrayList<JSONObject> currentList;
    /**
     * Holds the same JSONObject instances that appear in currentList, and must be cleared whenever
     * currentList changes.
     */
    public ArrayList<JSONObject> selectedItems;
    public boolean fromWechat = false;
    /**
     * "system" means the root list is shown; onBackPressed and refreshList return to it.
     */
    public String currentSource = "system";
    /**
     * Null when the "showList" extra is absent; onResume checks for that before using it.
     */
    public List<WxBean.WxFile> wxFiles;
    /**
     * Starts as "pdf", is replaced according to appType, and is then replaced again by the "ext"
     * extra if one is given.
     */
    public String fileExt = "pdf";
    /**
     * Reset to 0 before each upload batch in convertFiles.
     */
    public int uploadCount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.bi);
        listView = findViewById(com.document.cam.scanner.imagetotext.R.id.ys);
        systemFiles = new ArrayList<>();
        wxFiles = (List<WxBean.WxFile>) getIntent().getSerializableExtra("showList");
        qqFiles = new ArrayList<>();
        wechatFiles = new ArrayList<>();
        currentList = new ArrayList<>();
        selectedItems = new ArrayList<>();
        adapter = new FileListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id equals the position, because FileListAdapter.getItemId returns the
                // position, so it indexes currentList directly.
                JSONObject jsonObject = currentList.get((int) id);
                try {
                    // The QQ entry stays on this screen and shows qqFiles. The selection is
                    // cleared first because it may hold objects from the list being left.
                    if (jsonObject.getString("path").equals("qq")) {
                        selectedItems.clear();
                        currentSource = jsonObject.getString("path");
                        refreshList();
                        return;
                    }
                    // The screen closes after the mini-program prompt is started, so the user does
                    // not return to this list.
                    if (jsonObject.getString("path").equals("wechat")) {
                        selectedItems.clear();
                        MiniProgramLauncher.showLaunchConfirm(PdfSelectInterfaceActivity.this,
                                fileExt);
                        finish();
                        return;
                    }
                    // Opens the system picker limited to the PDF MIME type with request code 1;
                    // onActivityResult handles the result without checking that code.
                    if (jsonObject.getString("path").equals("file system")) {
                        Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.setType("application/pdf");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 1);
                        return;
                    }
                    // Toggles the flag between 0 and 1. A first tap sets it to 1 and appends the
                    // object to selectedItems; a second tap sets it to 0 and removes it.
                    jsonObject.put("selected", jsonObject.getInt("selected") == 0 ? 1 : 0);
                    adapter.notifyDataSetChanged();
                    if (jsonObject.getInt("selected") == 1) {
                        selectedItems.add(jsonObject);
                    } else {
                        selectedItems.remove(jsonObject);
                    }
                    // The confirm button is dimmed to 0.3 alpha while nothing is selected. onClick
                    // also returns early on an empty selection.
                    findViewById(com.document.cam.scanner.imagetotext.R.id.h9).setAlpha(selectedItems.size() == 0 ? 0.3f : 1f);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.h9).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.ja).setOnClickListener(this);
        appType = getIntent().getIntExtra("app_type", DEFAULT_TYPE);
        fromWechat = getIntent().getBooleanExtra("is_wx", false);
        String ext = getIntent().getStringExtra("ext");
        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(getIntent().getStringExtra("title"));
        Logger.logObject("appType = " + appType + ", ext = " + ext + ", title = " + getIntent().getStringExtra("title"));
        // Example: app_type 7 with no "ext" extra gives "xlsx"; the same app_type with ext "pdf"
        // gives "pdf", because the extra is applied last.
        if (appType == 6) {
            fileExt = "docx";
        } else if (appType == 7) {
            fileExt = "xlsx";
        } else if (appType == 8) {
            fileExt = "pptx";
        }
        if (ext != null) {
            fileExt = ext;
        }
        // For the scanner package the confirm button is hidden and the all-files permission prompt
        // is skipped.
        if (AppConfig.isScannerPackage()) {
            findViewById(com.document.cam.scanner.imagetotext.R.id.h9).setVisibility(View.GONE);
        } else {
            findViewById(com.document.cam.scanner.imagetotext.R.id.h9).setVisibility(View.VISIBLE);
            // On Android 11 and later, the prompt appears only when all-files access is missing
            // and the stored preference flag is not set. The positive button is handled by
            // PermissionDialogListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager() && !SpUtils.getInstance(this).getBoolean("_key_set_all_file_permission_", false)) {
                String string = PubBaseApplication.instance.getString(R.string.permission_tips);
                new AlertDialog.Builder(this, com.yalantis.ucrop.R.style.CustomAlertDialog).setTitle(com.yalantis.ucrop.R.string.tips).setMessage(AdEventDispatcher.passwordKey(string, "\n\n所有文件访问权限：获取手机中的全部PDF文件，方便一键导入APP")).setPositiveButton(com.yalantis.ucrop.R.string.sure, new PermissionDialogListener(this)).setNegativeButton(getString(com.yalantis.ucrop.R.string.btn_cancle), null).show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The z4 view is shown only outside the scanner package, on Android 11 and later, while
        // all-files access is missing. It is rechecked on each resume, so it hides after access is
        // granted in settings.
        findViewById(com.document.cam.scanner.imagetotext.R.id.z4).setVisibility(AppConfig.isScannerPackage() ? View.GONE : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager() ? View.VISIBLE : View.GONE);
        // Outside is_wx mode every list is rebuilt on each resume, so returning from the picker or
        // from settings drops any earlier selection.
        if (!fromWechat) {
            showLoading();
            PdfSelectHandler2 handler = new PdfSelectHandler2(this);
            systemFiles.clear();
            qqFiles.clear();
            wechatFiles.clear();
            currentList.clear();
            try {
                // Root order is WeChat, QQ, then file system; the scanner package gets only the
                // file system entry.
                if (!AppConfig.isScannerPackage()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("path", "wechat");
                    jsonObject.put("name", getString(R.string.str_tencent_wechat));
                    jsonObject.put("selected", 0);
                    systemFiles.add(jsonObject);
                    JSONObject qqEntry = new JSONObject();
                    qqEntry.put("path", "qq");
                    qqEntry.put("name", getString(R.string.str_tencent_qq));
                    qqEntry.put("selected", 0);
                    systemFiles.add(qqEntry);
                }
                JSONObject systemEntry = new JSONObject();
                systemEntry.put("path", "file system");
                systemEntry.put("name", getString(R.string.str_tencent_system));
                systemEntry.put("selected", 0);
                systemFiles.add(systemEntry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading indicator is shown before this thread starts, and the thread is given
            // the PdfSelectHandler2 bound to this activity.
            new PdfQueryThread(this, handler).start();
        } else if (wxFiles != null) {
            ArrayList<JSONObject> list = new ArrayList<>();
            selectedItems.clear();
            // In is_wx mode each passed file starts selected and is already in selectedItems, so
            // confirm can import at once. A file whose put throws is left out of both lists.
            for (WxBean.WxFile wxFile : wxFiles) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("path", wxFile.savePath);
                    jsonObject.put("name", wxFile.name);
                    jsonObject.put("selected", 1);
                    selectedItems.add(jsonObject);
                    list.add(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Replaces the list the adapter shows; the adapter reads the field on every call, so
            // notifying is enough to redraw.
            currentList = list;
            adapter.notifyDataSetChanged();
        }
        Logger.logObject("onResume data size: " + currentList.size());
    }

    /**
     * Routes by appType. Types 3, 4 and 5 convert to "doc", "xls" and "ppt" after their check
     * passes, and non-VIP users first see a trial dialog whose button runs the same conversion.
     * Types 6 to 8 convert straight to "pdf", and any other type saves images on a background
     * thread.
     */
    public final void importFiles(ArrayList<String> list) {
        Logger.logObject("importDone: " + appType);
        ArrayList<String> mPathList = new ArrayList<>();
        ArrayList<Bitmap> mBmList = new ArrayList<>();
        if (appType == 3) {
            if (!checkPdfWord())
                return;
            if (UserResultData.isVip()) {
                convertFiles(ApiUrls.pdfToWordTiUrl, "doc", list);
            } else {
                // The trial label is AppConfig.vipPdfWordType minus getRemainCount("doc"); with 3
                // and 1 it formats 2. Excel and PPT use 1 minus their count instead.
                showTryDialog(mActivity, String.format(getString(R.string.btn_try_now), AppConfig.vipPdfWordType - getRemainCount("doc")), R.string.pdf_convert_tip_word, R.drawable.tip_pdf_to_word, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        convertFiles(ApiUrls.pdfToWordTiUrl, "doc", list);
                    }
                });
            }
        } else if (appType == 4) {
            if (!checkPdfExcel())
                return;
            if (UserResultData.isVip()) {
                convertFiles(ApiUrls.pdfToExcelUploadUrl, "xls", list);
            } else {
                showTryDialog(mActivity, String.format(getString(R.string.btn_try_now), 1 - getRemainCount("xls")), R.string.pdf_convert_tip_excel, R.drawable.tip_pdf_to_excel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        convertFiles(ApiUrls.pdfToExcelUploadUrl, "xls", list);
                    }
                });
            }
        } else if (appType == 5) {
            if (!checkPdfPPT())
                return;
            if (UserResultData.isVip()) {
                convertFiles(ApiUrls.pdfToPptUploadUrl, "ppt", list);
            } else {
                showTryDialog(mActivity, String.format(getString(R.string.btn_try_now), 1 - getRemainCount("ppt")), R.string.pdf_convert_tip_ppt, R.drawable.tip_pdf_to_ppt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        convertFiles(ApiUrls.pdfToPptUploadUrl, "ppt", list);
                    }
                });
            }
        } else if (appType == 6) {
            convertFiles(ApiUrls.wordToPdfUploadUrl, "pdf", list);
        } else if (appType == 7) {
            convertFiles(ApiUrls.excelToPdfUploadUrl, "pdf", list);
        } else if (appType == 8) {
            convertFiles(ApiUrls.pptToPdfUploadUrl, "pdf", list);
        } else {
            // mPathList and mBmList start empty and are given to both the handler and the thread,
            // so both work on the same lists.
            LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.show(this);
            PdfSelectHandler pdfSelectHandler = new PdfSelectHandler(this, loadingDialog, mPathList);
            new ImageBatchSaveThread(this, (ArrayList<String>) list, loadingDialog, mBmList, mPathList, pdfSelectHandler).start();
        }
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, but the ids differ, so at most one branch acts on a click.
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.h9) {
            if (selectedItems.size() == 0) {
                return;
            }
            // If one getString throws, the loop stops and the paths collected so far are still
            // passed to importFiles.
            ArrayList<String> list = new ArrayList<>();
            try {
                for (JSONObject jsonObject : selectedItems) {
                    list.add(jsonObject.getString("path"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            importFiles(list);
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.ja) {
            openAppSettings();
        }
    }

    @Override
    public final void onBackPressed() {
        // Inside the QQ or WeChat sub-list, back returns to the root list instead of closing the
        // screen.
        if (!currentSource.equals("system")) {
            currentSource = "system";
            refreshList();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Points currentList at the list named by currentSource; an unknown value leaves it unchanged.
     * It then clears every flag and selectedItems, so the check marks and the selection agree.
     */
    public final void refreshList() {
        if (currentSource.equals("system")) {
            currentList = systemFiles;
        } else if (currentSource.equals("qq")) {
            currentList = qqFiles;
        } else if (currentSource.equals("wechat")) {
            currentList = wechatFiles;
        }
        try {
            for (JSONObject jsonObject : currentList) {
                jsonObject.put("selected", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        selectedItems.clear();
        findViewById(com.document.cam.scanner.imagetotext.R.id.h9).setAlpha(selectedItems.size() == 0 ? 0.3f : 1f);
    }

    /**
     * 申请所有文件访问权限
     */
    public final void openAppSettings() {
        // Android 11 and later open this app's all-files access page; older versions open the app
        // details screen. Both target this package.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }

    @SuppressLint("StringFormatInvalid")
    public final void convertFiles(String uploadUrl, String targetTypes, final List<String> filePath) {
        Logger.logObject("getFile webConvert: " + filePath);
        for (String path : filePath) {
            File pdfFile = new File(path);
            // The page count stays 0 when PdfReader cannot open the file, so only readable PDFs
            // can fail the page limit. Example: with a limit of 50, a 60-page PDF shows the toast
            // and nothing is uploaded.
            int mCount = 0;
            try {
                PdfReader reader = new PdfReader(path);
                try {
                    mCount = reader.getNumberOfPages();
                } finally {
                    reader.close();
                }
            } catch (Throwable e) {
            }
            if (mCount > AppConfig.pdfConvertPageMax) {
                ToastUtils.show(this, String.format(getString(R.string.pdf_page_toobig), AppConfig.pdfConvertPageMax));
                return;
            }
            // File.length() returns 0 for a path that does not exist, so a missing file passes
            // this size check.
            if (pdfFile.length() > AppConfig.pdfConvertMax) {
                Toast.makeText(this, String.format(getString(R.string.str_size_out), FileUtils.formatFileSize(AppConfig.pdfConvertMax)), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The loading indicator is shown only after every file has passed the checks.
        uploadCount = 0;
        showLoading();
        @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        for (String path : filePath) {
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            builder.connectTimeout(60L, TimeUnit.SECONDS);
            final okhttp3.OkHttpClient client = builder.build();
            okhttp3.Headers.Builder bodyBuilder = new okhttp3.Headers.Builder();
            // The request headers carry the user's token alongside the file.
            bodyBuilder.add("token", UserResultData.getToken());
            bodyBuilder.add("isforceIdentify", "1");
            okhttp3.MultipartBody.Builder multipartBuilder = new okhttp3.MultipartBody.Builder();
            multipartBuilder.setType(okhttp3.MultipartBody.FORM);
            final File file = new File(path);
            // Each file part is sent as application/pdf, whatever the target type.
            okhttp3.RequestBody bodyFile = okhttp3.RequestBody.create(okhttp3.MediaType.Companion.parse("application/pdf"), file);
            try {
                // The file name is URL-encoded as UTF-8. If encoding throws, the part is left out
                // and the request is still built and sent.
                multipartBuilder.addFormDataPart("file", URLEncoder.encode(file.getName(), "UTF-8"), bodyFile);
            } catch (Throwable e) {
                Logger.logObject("getFile Throwable: " + e.getMessage());
                e.printStackTrace();
            }
            okhttp3.MultipartBody multiBody = multipartBuilder.build();

            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.headers(bodyBuilder.build());
            requestBuilder.url(uploadUrl);
            requestBuilder.post(multiBody);
            okhttp3.Request request = requestBuilder.build();

            final String finalTargetTypes = targetTypes;
            // Each callback receives both the whole path list and its own path, along with the
            // shared date format.
            client.newCall(request).enqueue(new PdfConvertCallback(this, filePath, path, finalTargetTypes, sdf));
        }
        BaseActivity.convertCountSave(targetTypes);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here and changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data != null) {
            try {
                Uri uri = data.getData();
                Logger.logObject("uri:" + uri);
                // Keeps read access to the picked document. Any exception from this call or the
                // next is logged, and the import is skipped.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The content URI is turned into a local path, because importFiles and
                // convertFiles open files by path.
                final String localFile = FileCheckUtils.getFilePath(this, uri);
                Logger.logObject("999getFile: " + localFile);
                List<String> filePath = new ArrayList<>();
                filePath.add(localFile);
                // A single picked file goes through the same routing as a confirmed selection.
                importFiles((ArrayList<String>) filePath);
            } catch (Throwable throwable) {
                Logger.logObject("getFile Throwable: " + throwable.getMessage());
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Reads currentList on every call, so it follows each reassignment of that field.
     */
    public final class FileListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return currentList.size();
        }

        @Override
        public Object getItem(int position) {
            return currentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returning the position as the id is what lets the click handler use the id as an
            // index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and every view in the row is set on each bind, so a reused row
            // keeps nothing from its earlier item.
            if (convertView == null) {
                convertView = ViewUtils.inflate(null, com.document.cam.scanner.imagetotext.R.layout.e2, PdfSelectInterfaceActivity.this);
            }
            JSONObject jsonObject = currentList.get(position);
            try {
                // The icon is chosen by the marker path, and any other path gets the PDF icon.
                int resId = jsonObject.getString("path").equals("wechat") ? R.drawable.ic_format_we : jsonObject.getString("path").equals("qq") ? R.drawable.ic_format_qq : jsonObject.getString("path").equals("file system") ? R.drawable.ic_format_folder : R.drawable.ic_format_pdf;
                ((ImageView) convertView.findViewById(com.document.cam.scanner.imagetotext.R.id.a4m)).setImageResource(resId);
                ((TextView) convertView.findViewById(com.document.cam.scanner.imagetotext.R.id.me)).setText(jsonObject.getString("name"));
                ((TextView) convertView.findViewById(com.document.cam.scanner.imagetotext.R.id.mb)).setText(jsonObject.getString("path"));
                ((ImageView) convertView.findViewById(com.document.cam.scanner.imagetotext.R.id.ti)).setImageResource(jsonObject.getInt("selected") == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                // Root entries get an arrow in place of the check mark set just above.
                if (jsonObject.getString("path").equals("wechat") || jsonObject.getString("path").equals("qq") || jsonObject.getString("path").equals("file system")) {
                    ((ImageView) convertView.findViewById(com.document.cam.scanner.imagetotext.R.id.ti)).setImageResource(R.drawable.ic_right_black);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
