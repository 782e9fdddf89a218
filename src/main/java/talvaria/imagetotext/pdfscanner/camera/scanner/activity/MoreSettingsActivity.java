/*
 * A settings screen with four switches. One shows the custom service setting read from SpUtils,
 * two show whether the camera and write-storage permissions are granted, and one always starts
 * off. onCreate sets each switch's state before attaching its listener. onResume and a 1001
 * activity result both call updateSwitchStates to re-read the permissions. The back button calls
 * onBackPressed.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.SpUtils;
import app.ui.CameraPermissionListener;
import app.ui.CustomServiceToggleListener;
import app.ui.PolicyCheckedListener;
import app.ui.StorageSettingsListener;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.yalantis.ucrop.R;

public class MoreSettingsActivity extends BaseActivity implements View.OnClickListener {

    public Switch customServiceSwitch;
    public Switch cameraSwitch;
    public Switch storageSwitch;
    public Switch extraSwitch;
    public SpUtils settingsStore;

    /**
     * These listeners are kept in fields so that updateSwitchStates can detach and reattach the
     * same instances.
     */
    public CameraPermissionListener cameraSwitchListener;
    public StorageSettingsListener storageSwitchListener;
    public PolicyCheckedListener thirdSwitchListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.bb);
        settingsStore = SpUtils.getInstance(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        customServiceSwitch = findViewById(com.document.cam.scanner.imagetotext.R.id.ft);
        cameraSwitch = findViewById(com.document.cam.scanner.imagetotext.R.id.a9k);
        storageSwitch = findViewById(com.document.cam.scanner.imagetotext.R.id.a9m);
        extraSwitch = findViewById(com.document.cam.scanner.imagetotext.R.id.a9l);

        // 客服开关初始化
        boolean enabled = settingsStore.getBoolean("custom_service_enabled", true);
        // The switch defaults to on when the key has never been stored.
        customServiceSwitch.setChecked(enabled);
        // The listener is attached after setChecked, so setting the initial state does not fire
        // it.
        customServiceSwitch.setOnCheckedChangeListener(new CustomServiceToggleListener(this));

        // 相机开关初始化
        boolean isCameraEnabled = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        cameraSwitch.setChecked(isCameraEnabled);
        cameraSwitchListener = new CameraPermissionListener(this);
        cameraSwitch.setOnCheckedChangeListener(cameraSwitchListener);

        // 存储开关初始化
        boolean isStorageEnabled = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        storageSwitch.setChecked(isStorageEnabled);
        storageSwitchListener = new StorageSettingsListener(this);
        storageSwitch.setOnCheckedChangeListener(storageSwitchListener);

        // extraSwitch 初始化和监听
        boolean isExtraEnabled = false; // 默认false
        // The extra switch is never read from stored state and always starts unchecked.
        extraSwitch.setChecked(isExtraEnabled);
        thirdSwitchListener = new PolicyCheckedListener(this);
        extraSwitch.setOnCheckedChangeListener(thirdSwitchListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateSwitchStates();
    }

    /**
     * Re-syncs the camera, storage and extra switches with the current state; the custom service
     * switch and its listener are left untouched.
     */
    public final void updateSwitchStates() {
        // 暂时移除所有监听器
        cameraSwitch.setOnCheckedChangeListener(null);
        storageSwitch.setOnCheckedChangeListener(null);
        extraSwitch.setOnCheckedChangeListener(null);

        // The listeners were detached above, so these setChecked calls change only what is shown.
        // CompoundButton notifies its listener whenever the checked state changes, so the toggle
        // handlers would otherwise run as if the user had tapped.
        boolean isCameraEnabled = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        cameraSwitch.setChecked(isCameraEnabled);

        boolean isStorageEnabled = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        storageSwitch.setChecked(isStorageEnabled);

        boolean isExtraEnabled = false;
        extraSwitch.setChecked(isExtraEnabled);

        // 恢复监听器
        cameraSwitch.setOnCheckedChangeListener(cameraSwitchListener);
        // Listeners are reattached only after every state has been set.
        storageSwitch.setOnCheckedChangeListener(storageSwitchListener);
        extraSwitch.setOnCheckedChangeListener(thirdSwitchListener);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 triggers a re-read, so returning from whatever was launched with that
        // code refreshes the switches.
        if (requestCode == 1001) {
            // 返回后统一更新开关状态
            updateSwitchStates();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            onBackPressed();
        }
    }
}
