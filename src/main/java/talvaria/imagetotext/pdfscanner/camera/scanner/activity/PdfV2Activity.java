/*
 * Shows a grid of PDF tools grouped under headings and launches the chosen tool through
 * ToolLauncher once the permissions it needs are granted. onCreate turns ToolJsonBean.getPdfList()
 * into one flat list of header and tool entries for a four-column grid, and sends adapter clicks
 * to ToolItemClickListener. Permission results go from onRequestPermissionsResult through
 * EasyPermissions and come back to onPermissionsGranted or onPermissionsDenied. A grant calls
 * jump() only when pendingTool is non-null and every permission for that request code is held,
 * checked against the static instance.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.PdfToolSpanLookup;
import app.ui.ToolItemClickListener;
import app.ui.Utils;

import app.document.PermissionConstants;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.document.ToolLauncher;
import app.log.Logger;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ToolAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PdfV2Activity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public ToolAdapter toolAdapter;
    /**
     * Set in onCreate and used as the context for the permission checks below. It points at the
     * most recently created screen, and is cleared when that screen is destroyed.
     */
    public static PdfV2Activity instance;
    /**
     * Tool waiting to be launched. jump() passes it to ToolLauncher, and every grant branch below
     * calls jump() only while it is non-null.
     */
    public ToolBean pendingTool;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(17170445);
        setContentView(R.layout.h);
        instance = this;
        reInit(PubBaseMainActivity.activity);
        this.recyclerView = (RecyclerView) findViewById(R.id.a61);
        // Gives four spans per row. PdfToolSpanLookup is asked for each position how many of the
        // four an entry takes, so entry width is decided there and not by the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.mActivity, 4);
        // The adapter starts with an empty list and gets the real entries at setNewInstance below,
        // once the whole list is built.
        this.toolAdapter = new ToolAdapter(new ArrayList());
        gridLayoutManager.setSpanSizeLookup(new PdfToolSpanLookup(this));
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(this.toolAdapter);
        this.toolAdapter.setOnItemClickListener(new ToolItemClickListener(this));
        List<ToolJsonBean> toolsInfoId = ToolJsonBean.getPdfList();
        List<talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean> data = new ArrayList();
        // Each group adds one header entry and then its tools in order. For example, groups with 3
        // and 2 tools give 7 entries: header, 3 tools, header, 2 tools.
        for (ToolJsonBean tjb : toolsInfoId) {
            // A header is made with the no-argument constructor and only its title set. The tool
            // fields keep whatever that constructor leaves.
            ToolBean topTool = new ToolBean();
            topTool.title = tjb.typeName;
            data.add(topTool);
            for (ToolJsonBean.ToolItemBean ti : tjb.toolList) {
                data.add(new ToolBean(ti.title, ti.id, ti.iconRes, ti.iconColor, ti.iconRadius));
            }
        }
        this.toolAdapter.setNewInstance(data);
        // The extra defaults to false, so the top bar is only shown, and back only wired, when the
        // caller passes showBack as true.
        if (getIntent().getBooleanExtra("showBack", false)) {
            findViewById(com.me.maccount.R.id.top_layout).setVisibility(View.VISIBLE);
            findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PdfV2Activity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The static is cleared only if it still points at this screen, so a newer screen created
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Passes pendingTool and this screen to ToolLauncher. If the callback's onLaunch throws while
     * showing the login dialog, the exception is printed and dropped.
     */
    public final void jump() {
        ToolLauncher.launch(this.pendingTool, this, new ToolLauncher.ToolLaunchCallback() {
            @Override
            public final void onLaunch() {
                try {
                    PdfV2Activity.this.showLoginDialog(PdfV2Activity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions splits the result into granted and denied lists and calls
        // onPermissionsGranted or onPermissionsDenied on this, as a PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Codes 2 and 4 need storage and camera, while 3, 5, 8 and 13 need storage only. Other
        // codes do nothing. hasPermissions rechecks the full set because perms lists only what
        // this request granted, so a code 2 grant of camera alone does not jump while storage is
        // still missing.
        if (requestCode == 2) {
            Utils.logConcat("requestCode = ", requestCode);
            String[] jsons = new String[]{PermissionConstants.storagePermission, "android.permission.CAMERA"};
            if (EasyPermissions.hasPermissions(instance, jsons) && this.pendingTool != null) {
                jump();
            }
        } else if (requestCode == 3) {
            Utils.logConcat("requestCode = ", requestCode);
            if (EasyPermissions.hasPermissions(instance, new String[]{PermissionConstants.storagePermission}) && this.pendingTool != null) {
                jump();
            }
        } else if (requestCode == 13) {
            Utils.logConcat("requestCode = ", requestCode);
            if (EasyPermissions.hasPermissions(instance, new String[]{PermissionConstants.storagePermission}) && this.pendingTool != null) {
                jump();
            }
        } else if (requestCode == 4) {
            Utils.logConcat("requestCode = ", requestCode);
            String[] jsons = new String[]{PermissionConstants.storagePermission, "android.permission.CAMERA"};
            if (EasyPermissions.hasPermissions(instance, jsons) && this.pendingTool != null) {
                jump();
            }
        } else if (requestCode == 5) {
            Utils.logConcat("requestCode = ", requestCode);
            if (EasyPermissions.hasPermissions(instance, new String[]{PermissionConstants.storagePermission}) && this.pendingTool != null) {
                jump();
            }
        } else if (requestCode == 8) {
            if (EasyPermissions.hasPermissions(instance, new String[]{PermissionConstants.storagePermission}) && this.pendingTool != null) {
                jump();
            }
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.logObject("requestCode = " + requestCode);
        // The denied list goes to SpUtils before any toast, on every denial, even when the list is
        // empty.
        SpUtils.getInstance(this).increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            // Perms are scanned in order and the first camera or storage entry decides the one
            // toast shown. For example, [storage, camera] shows only the storage message. The
            // storage message has the permission string appended to it.
            for (String perm : perms) {
                if ("android.permission.CAMERA".equals(perm)) {
                    ToastUtils.showToast(this, getString(com.me.maccount.R.string.camera_permission_denied));
                    return;
                } else if (PermissionConstants.storagePermission.equals(perm)) {
                    ToastUtils.showToast(this, getString(com.me.maccount.R.string.storage_permission_denied) + PermissionConstants.storagePermission);
                    return;
                }
            }
        }
    }
}
