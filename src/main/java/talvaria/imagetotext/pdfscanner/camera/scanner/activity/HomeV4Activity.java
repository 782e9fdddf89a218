/*
 * Builds a home screen with three recycler lists: top entries, functions, and a second list that
 * shows the same function data in its own adapter. Taps on the top and function lists go to
 * listeners that are given this activity. The VIP button always opens the VIP screen with no login
 * check, and another button opens settings. startCameraFormat logs an event and checks
 * permissions. It then places a "camera_format" JSON in the shared app params and opens
 * CameraActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.PermissionConstants;
import app.ui.HomeV4ItemClickListener;
import app.ui.HomeV4TypeClickListener;

import statusbar.StatusBarUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4FuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4ListAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4TopAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

import com.document.cam.scanner.imagetotext.R;
import com.me.maccount.PaySEventUtils;
import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

@Deprecated
public class HomeV4Activity extends BaseActivity {

    public RecyclerView topRecycler, funcRecycler, listRecycler;
    public HomeV4TopAdapter topAdapter;
    public HomeV4FuncAdapter funcAdapter;

    public ImageView vipButton, otherButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(getWindow(), true);
        setContentView(R.layout.aa);
        listRecycler = findViewById(R.id.a5x);
        topRecycler = findViewById(R.id.a62);
        funcRecycler = findViewById(R.id.a5t);
        otherButton = findViewById(R.id.wk);
        vipButton = findViewById(R.id.xj);

        topAdapter = new HomeV4TopAdapter(HomeV4Bean.getTopData());
        topRecycler.setAdapter(topAdapter);

        funcAdapter = new HomeV4FuncAdapter(HomeV4Bean.getFuncData());
        funcRecycler.setAdapter(funcAdapter);

        // The list adapter reads the same getFuncData() source as the function adapter, but it
        // gets no click listener, so its rows do not react to taps here.
        HomeV4ListAdapter listAdapter = new HomeV4ListAdapter(HomeV4Bean.getFuncData());
        listRecycler.setAdapter(listAdapter);

        // Function items go to an item listener and top items go to a type listener; each holds
        // this activity.
        funcAdapter.setOnItemClickListener(new HomeV4ItemClickListener(this));
        topAdapter.setOnItemClickListener(new HomeV4TypeClickListener(this));

        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other home screen, this button never checks login state before
                // opening the VIP screen.
                startActivity(new Intent(mActivity, LibVipActivity.class));
            }
        });

        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SettingActivity.class));
            }
        });
        // The key and secret are read from string resources and handed to the base class when the
        // screen is created.
        mobPreVerify(HomeV4Activity.this.getString(R.string.mob_app_key),
                HomeV4Activity.this.getString(R.string.mob_app_secret));

    }

    /**
     * The event is logged first, so it is recorded even when the camera never opens for lack of
     * permission.
     */
    public final void startCameraFormat(int type, int appType, String title, String eventName) {
        PaySEventUtils.onEvent(eventName);
        // If camera or storage permission is missing, both are requested through
        // PubBaseMainActivity.activity and nothing else happens. The user has to tap again after
        // granting.
        if (!EasyPermissions.hasPermissions(HomeV4Activity.this, android.Manifest.permission.CAMERA, PermissionConstants.storagePermission)) {
            PermissionUtils.requestCameraAndStoragePermissions(PubBaseMainActivity.activity);
            return;
        }
        try {
            JSONObject cameraJson = new JSONObject();
            // For example, (3, 0, "ID", e) stores
            // {"id":0,"type":3,"more":0,"title":"ID","app_type":0}; id and more are always 0 here.
            cameraJson.put("id", 0);
            cameraJson.put("type", type);
            cameraJson.put("more", 0);
            cameraJson.put("title", title);
            cameraJson.put("app_type", appType);
            // The entry must be in the shared params before CameraActivity starts, because that
            // screen reads it from there.
            MainActivity.getAppParams(HomeV4Activity.this).put("camera_format", cameraJson);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
