/*
 * Collects a feedback report made of optional category labels, free text, contact details and
 * photos picked from the album, then hands it to a background submit thread. onCreate wires the
 * views, the photo list adapter and the label and text listeners. The submit button builds a
 * parameter map from the current contents of the views. Photo picking goes through openAlbum,
 * which needs storage permission first, and the EasyPermissions callbacks call it again once
 * access is granted. selectedPics is the list shared by the adapter, the picker callback and the
 * submit code.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.FeedbackLabelClickListener;
import app.ui.FeedbackLabelLogListener2;
import app.ui.FeedbackPicListener2;
import app.ui.FeedbackSubmitThread2;
import app.ui.FeedbackTextWatcher2;
import app.ui.Utils;

import app.document.AppInfo;
import app.document.PackageInfoUtils;
import app.document.PermissionConstants;
import app.document.SpUtils;
import app.document.ToastUtils;

import app.imageloader.GlideImageLoader;
import app.log.AppLog;
import albumpicker.PhotoPickerFactory;
import app.picker.PickerCallback;
import picker.PickerSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;

import com.donkingliang.labels.LabelsView;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FeedbackActivity2 extends BaseActivity implements
        View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    public LabelsView labelsView;
    public TextView submitView;
    public EditText contentEdit, contactEdit;
    public final static int defaultCode = 0;
    /**
     * Raw list shared with picAdapter. Picker results are inserted here, and submit reads only its
     * Photo entries, so the adapter has to be notified after every change.
     */
    public final ArrayList selectedPics = new ArrayList();

    public FeedbackPicAdapter picAdapter;

    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.a5);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        labelsView = findViewById(com.document.cam.scanner.imagetotext.R.id.xq);
        submitView = findViewById(com.document.cam.scanner.imagetotext.R.id.jo);
        contentEdit = findViewById(com.document.cam.scanner.imagetotext.R.id.q2);
        contactEdit = findViewById(com.document.cam.scanner.imagetotext.R.id.q1);

        RecyclerView picList = findViewById(com.document.cam.scanner.imagetotext.R.id.a6y);
        // The adapter is given this same selectedPics instance, so changes to the list show up
        // after a notify call.
        picList.setAdapter(picAdapter = new FeedbackPicAdapter(this, selectedPics,
                new FeedbackPicListener2(this)
        ));

        // Four fixed category labels shown as selectable tags above the text box.
        ArrayList<String> kinds = new ArrayList<>();
        kinds.add("滤镜效果差");
        kinds.add("文件处理慢");
        kinds.add("应用程序崩溃和错误");
        kinds.add("其他");
        labelsView.setLabels(kinds);
        labelsView.setOnLabelSelectChangeListener(new FeedbackLabelLogListener2());
        labelsView.setOnLabelClickListener(new FeedbackLabelClickListener(this));

        contentEdit.addTextChangedListener(new FeedbackTextWatcher2(this));

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg;
                HashMap<String, String> param;

                // Empty feedback text ends the click here, before the loading view appears or
                // anything is sent. Labels and contact details alone are not enough.
                if (contentEdit.getText().toString().isEmpty())
                    return;
                showLoading();
                param = new HashMap<>();
                //  基本信息参数
                param.put("token", (UserResultData.getToken()));

                // Contact suffix appended to the message. An empty contact field still produces
                // the label with nothing after it.
                msg = contentEdit.getText() == null ? ""
                        : "    联系方式:" +
                        contactEdit.getText().toString();
                // The final message is, in order, the string form of the selected labels, then the
                // feedback text, then the contact suffix.
                msg = labelsView.getSelectLabelDatas() + contentEdit.getText().toString() + msg;
                AppLog.logObject("msg： " + msg);
                // For example, version name 2.0 gives "[Android2.0 : <device info> : ]", which is
                // put in front of the message and sent as suggestContent.
                String header = "[Android" + PackageInfoUtils.getVersionName(FeedbackActivity2.this)
                        + " : " + AppInfo.getDeviceInfo(FeedbackActivity2.this)
                        + " : ]";

                param.put("suggestContent", header + msg);

                ArrayList<String> pics = new ArrayList<>();

                // Entries that are not Photo objects are skipped, so only picked photos add file
                // paths to the upload list.
                for (Object obj : selectedPics) {
                    if (!(obj instanceof Photo))
                        continue;
                    pics.add(((Photo) obj).path);
                }

                // Submission runs on a separate thread with the collected paths and the token and
                // content parameters.
                new FeedbackSubmitThread2(FeedbackActivity2.this, pics, param).start();
            }
        });
    }

    // 调用相册选择图片
    public final void openAlbum() {
        // Without storage permission the album is not opened. The result of the request comes back
        // through onPermissionsGranted, which calls this method again.
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStoragePermissionsWithMessage(this,
                    getString(R.string.p_storage_feedback));
            return;
        }
        AlbumBuilder builder;
        builder = PhotoPickerFactory.createAlbum(this, GlideImageLoader.getInstance(), false);
        // These static picker settings are shared and are reset each time the album opens. The
        // count allowed is 9 minus what is already chosen, so with 3 photos selected, 6 more may
        // be picked.
        PickerSettings.extraOptionEnabled = false;
        PickerSettings.maxCount = 9 - selectedPics.size();
        builder.OooO0Oo();
        builder.OooO0o(new PickerCallback(0) {
            @Override
            public final void onCancel() {
                //取消
                AppLog.logObject("cancel --");
            }

            @Override
            public final void onResult(ArrayList resultPhotos, int i, boolean isOriginal) {
                //保存最近选取的临时照片
                AppLog.logObject("onresult --");

                // A null or empty result leaves both the list and the adapter untouched.
                if (null == resultPhotos || resultPhotos.size() <= 0) {
                    return;
                }

                // New picks go in at index 0, so the latest batch is listed ahead of earlier
                // choices.
                selectedPics.addAll(0, resultPhotos);
                picAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 18 reopens the album, and only when the full storage permission set is
        // held, since a grant can cover just part of a request.
        if (requestCode == 18) {
            Utils.logConcat("requestCode = ", requestCode);

            if (EasyPermissions.hasPermissions(mActivity, PermissionConstants.storagePermission)) {
                openAlbum();
            }
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // The refusal count of each denied permission is raised before anything else, whatever the
        // request code.
        SpUtils.getInstance(this).increasePermissionRefuseTimes(perms);
        AppLog.logObject("requestCode = " + requestCode);
        if (perms.size() > 0) {
            for (String per : perms) {
                // The break keeps it to a single toast, even if the storage permission appears
                // more than once in the list.
                if (PermissionConstants.storagePermission.equals(per)) {
                    ToastUtils.showText(this, "存储权限被拒绝，无法添加照片");
                    break;
                }
            }
        }
    }

}
