/*
 * Collects feedback and submits it on a FeedbackSubmitThread: selected labels from a LabelsView,
 * free text, a contact field and up to nine photos. selectedPics is shared with
 * FeedbackPicAdapter. pickPhotos adds picked photos to its front, and submit takes the paths of
 * its Photo entries. Picking photos needs storage permission. Without it, a request is made, and
 * results are forwarded to EasyPermissions, which calls onPermissionsGranted or
 * onPermissionsDenied. A grant with request code 18 reopens the picker.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.PermissionConstants;
import app.document.PackageInfoUtils;
import app.document.AppInfo;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.imageloader.GlideImageLoader;
import app.log.Logger;
import app.ui.FeedbackLabelLogListener;
import app.ui.FeedbackLabelSelectListener;
import app.ui.FeedbackPicListener;
import app.ui.FeedbackSubmitThread;
import app.ui.FeedbackTextWatcher;
import app.ui.Utils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.util.Map;

import picker.PickerSettings;
import albumpicker.PhotoPickerFactory;
import app.picker.PickerCallback;

import pub.devrel.easypermissions.EasyPermissions;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    public LabelsView labelsView;
    public TextView submitButton;
    public EditText contentEdit, contactEdit;

    public FeedbackPicAdapter picAdapter;
    /**
     * Typed as Object; submit keeps only Photo entries and skips any other element.
     */
    public final ArrayList<Object> selectedPics = new ArrayList<>();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.a4);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);

        labelsView = (LabelsView) findViewById(com.document.cam.scanner.imagetotext.R.id.xq);
        submitButton = (TextView) findViewById(com.document.cam.scanner.imagetotext.R.id.jo);

        contentEdit = (EditText) findViewById(com.document.cam.scanner.imagetotext.R.id.q2);
        contactEdit = (EditText) findViewById(com.document.cam.scanner.imagetotext.R.id.q1);

        RecyclerView recyclerView = (RecyclerView) findViewById(com.document.cam.scanner.imagetotext.R.id.a6y);
        picAdapter = new FeedbackPicAdapter(this, selectedPics, new FeedbackPicListener(this));
        recyclerView.setAdapter(picAdapter);

        List<String> adviceLabels = new ArrayList<>();
        adviceLabels.add("滤镜效果差");
        adviceLabels.add("文件处理慢");
        adviceLabels.add("应用程序崩溃和错误");
        adviceLabels.add("其他");
        labelsView.setLabels(adviceLabels);
        labelsView.setOnLabelSelectChangeListener(new FeedbackLabelLogListener());
        labelsView.setOnLabelClickListener(new FeedbackLabelSelectListener(this));
        contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty feedback text does nothing: no loading is shown and no request is sent.
                if (!contentEdit.getText().toString().isEmpty()) {
                    showLoading();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", UserResultData.getToken());

                    String contact = "";
                    if (contentEdit.getText() != null) {
                        contact = "    联系方式:" + contactEdit.getText().toString();
                    }
                    // The selected label data's string form comes first, then the typed text, then
                    // the contact suffix.
                    String msg = labelsView.getSelectLabelDatas() + contentEdit.getText().toString() + contact;
                    Logger.logObject("msg： " + msg);
                    String appVersion = "[Android" + PackageInfoUtils.getVersionName(FeedbackActivity.this);
                    String deviceInfo = " : " + AppInfo.getDeviceInfo(FeedbackActivity.this);
                    // Prefixes version and device. Example: with version "1.0" and device info
                    // "D", the message becomes "[Android1.0 : D : ]" followed by the labels, text
                    // and contact.
                    msg = appVersion + deviceInfo + " : ]" + msg;
                    params.put("suggestContent", msg);
                    ArrayList<String> filePaths = new ArrayList<>();
                    for (Object selectedPic : selectedPics) {
                        if (selectedPic instanceof Photo) {
                            filePaths.add(((Photo) selectedPic).path);
                        }
                    }
                    // The paths and params are handed to a new thread; the submit request runs
                    // there, not on the UI thread.
                    FeedbackSubmitThread thread = new FeedbackSubmitThread(FeedbackActivity.this, filePaths, params);
                    thread.start();
                }
            }
        });
    }

    public final void pickPhotos() {
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.storagePermission)) {
            PermissionUtils.requestStoragePermissionsWithMessage(this, getString(R.string.p_storage_feedback));
            return;
        }
        AlbumBuilder builder = PhotoPickerFactory.createAlbum(this, GlideImageLoader.getInstance(), false);
        PickerSettings.showMenu = false;
        // Limits the picker to the remaining slots of nine. For example, with 3 already chosen, up
        // to 6 more can be picked. These are static settings, so they are reset before each
        // opening.
        PickerSettings.count = 9 - selectedPics.size();
        // Builder calls are kept as named. The callback below receives the picked items.
        builder.OooO0Oo();
        builder.OooO0o(new PickerCallback(0) {
            @Override
            public final void onResult(ArrayList resultPhotos, int flag, boolean isOriginal) {
                Logger.logObject("onresult --");
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    // New picks are inserted at index 0, so the latest selection leads the list.
                    // The whole adapter is then redrawn.
                    selectedPics.addAll(0, resultPhotos);
                    picAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public final void onCancel() {
                Logger.logObject("cancel --");
            }
        });
    }

    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request code 18 reopens the picker, and only after confirming the storage
        // permission is now held.
        if (requestCode == 18) {
            Utils.logConcat("requestCode = ", requestCode);
            String[] permissions = new String[]{PermissionConstants.storagePermission};
            if (EasyPermissions.hasPermissions(this.mActivity, permissions)) {
                pickPhotos();
            }
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Refusals are counted for every denial, whatever the request code, before the storage
        // check.
        SpUtils.getInstance(this).increasePermissionRefuseTimes(perms);
        Logger.logObject("requestCode = " + requestCode);
        if (perms.size() > 0) {
            for (String perm : perms) {
                // Shows the toast at most once, on the first storage permission found in the
                // denied list.
                if (PermissionConstants.storagePermission.equals(perm)) {
                    ToastUtils.showText(FeedbackActivity.this, "存储权限被拒绝，无法添加照片");
                    return;
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
    }

}
