/*
 * A settings screen for cloud sync with three switches and a manual sync button. onCreate reads
 * each stored flag through AppSettings and applies it with setChecked before attaching the
 * switch's listener. Because of that order, restoring the saved state does not fire a listener.
 * The sync button shows a toast and starts a sync through the CloudSync singleton held in
 * InstanceHolder.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.SyncSwitchListener;
import app.ui.ThemeSwitchListener;

import app.document.CloudSync;
import app.document.ToastUtils;

import app.channel2.AppConfig;
import prefs.AppSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.yalantis.ucrop.R;

public class SyncSettingsActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_TYPE;

    public Switch syncSwitch;
    public Switch autoSyncSwitch;
    public Switch privateSyncSwitch;

    static {
        DEFAULT_TYPE = 0;
    }

    @Override
    public void onClick(View v) {
        // These are two separate if statements, not else-if, but the ids differ, so at most one
        // branch runs per click.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == com.document.cam.scanner.imagetotext.R.id.jt) {
            ToastUtils.show(this, "开始同步");
            CloudSync.InstanceHolder.instance.startSync(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.document.cam.scanner.imagetotext.R.layout.c0);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.document.cam.scanner.imagetotext.R.id.jt).setOnClickListener(this);

        syncSwitch = findViewById(com.document.cam.scanner.imagetotext.R.id.kz);
        autoSyncSwitch = findViewById(com.document.cam.scanner.imagetotext.R.id.dz);
        privateSyncSwitch = findViewById(com.document.cam.scanner.imagetotext.R.id.iq);

        // The Wi-Fi flag is read with AppConfig.synAutoOpen as its argument, while the 4G read
        // below passes false.
        boolean isOpen = AppSettings.getSettingInstance(this).isSyncWifi(AppConfig.synAutoOpen);
        syncSwitch.setChecked(isOpen);
        syncSwitch.setOnCheckedChangeListener(new SyncSwitchListener(this, 0));

        boolean isAuto4g = AppSettings.getSettingInstance(this).isSync4g(false);
        autoSyncSwitch.setChecked(isAuto4g);
        autoSyncSwitch.setOnCheckedChangeListener(new ThemeSwitchListener(this, 0));

        // The private-sync flag is read straight from the prefs object under the literal key
        // "_sync_private_".
        boolean isPrivate = AppSettings.getSettingInstance(this).prefs.getBoolean("_sync_private_", false);
        privateSyncSwitch.setChecked(isPrivate);
        // The main and private switches share the SyncSwitchListener class and are told apart only
        // by the second argument, 0 or 1.
        privateSyncSwitch.setOnCheckedChangeListener(new SyncSwitchListener(this, 1));
    }

    /**
     * Adds nothing to the base class's resume handling.
     */
    @Override
    public final void onResume() {
        super.onResume();

    }
}
