/*
 * Lists counting types and opens the camera for counting, handling runtime permissions through
 * EasyPermissions. onCreate attaches an empty adapter, starts CountTypeLoadThread with
 * DataLoadHandler to fill it, and sets ImageCountTypeClickListener for item taps. openCamera needs
 * both camera and storage permission; if either is missing, it requests them with code 2, and
 * onPermissionsGranted calls openCamera again once both are held. Before it starts CameraActivity,
 * openCamera puts a fixed camera_format JSON into the shared app params.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import event.PermissionGrantedEvent;
import app.log.AppLog;
import app.ui.CountTypeLoadThread;
import app.ui.DataLoadHandler;
import app.ui.ImageCountTypeClickListener;
import app.ui.Utils;
import app.document.AppUtils;
import app.document.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ImageCountTypeAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageCountTypeBean;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageCountSelectTypeActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    public List<ImageCountTypeBean> typeBeans;
    public RecyclerView recyclerView;
    public ImageCountTypeAdapter typeAdapter;

    public final void openCamera(int cameraType, int appType) {
        AppLog.logObject("cameraType: 2");
        // The request code 2 used here must stay equal to the value checked in
        // onPermissionsGranted, or granting permission will not reopen the camera.
        if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtils.requestCameraAndStoragePermissionsWithCode(this, 2);
            return;
        }
        try {
            // The format object has fixed fields (id 0, type 2, more 0, a title and app_type 270)
            // and is stored under camera_format before the camera screen opens.
            JSONObject format = new JSONObject();
            format.put("id", 0);
            format.put("type", 2);
            format.put("more", 0);
            format.put("title", "数数");
            format.put("app_type", 270);
            MainActivity.getAppParams(this).put("camera_format", format);
            AppLog.logObject("format:" + format);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.al);
        findViewById(R.id.btn_back).setOnClickListener(this);
        this.recyclerView = findViewById(com.document.cam.scanner.imagetotext.R.id.a6y);
        ImageCountTypeAdapter imageCountTypeAdapter = new ImageCountTypeAdapter(new ArrayList());
        this.typeAdapter = imageCountTypeAdapter;
        this.recyclerView.setAdapter(imageCountTypeAdapter);
        // The adapter starts empty, and the loader thread reports to DataLoadHandler, which
        // receives this activity.
        new CountTypeLoadThread(this, new DataLoadHandler(this)).start();
        this.typeAdapter.setOnItemClickListener(new ImageCountTypeClickListener(this));
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        Utils.logConcat("requestCode = ", requestCode);
        // A null or empty denial list returns at once without any toast.
        if (perms == null || perms.size() <= 0) {
            return;
        }
        Iterator<String> it = perms.iterator();
        // Shows a toast for the first camera or storage denial it finds and then returns, so at
        // most one toast appears.
        while (it.hasNext()) {
            String next = it.next();
            if ("android.permission.CAMERA".equals(next)) {
                ToastUtils.showToast(this, "相机权限被拒绝，应用将无法拍照");
                return;
            } else {
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(next)) {
                    ToastUtils.showToast(this, "存储权限被拒绝");
                    return;
                }
            }
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // The event is posted for every grant, before the request code is checked.
        AppUtils.postEvent(new PermissionGrantedEvent());
        if (requestCode == 2) {
            Utils.logConcat("requestCode = ", requestCode);
            // Both permissions must be held; if only one of the two is granted, the event is
            // posted but the camera does not open.
            if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")) {
                openCamera(2, 270);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
