/*
 * Shows a two-column grid of PDF tools under group headings and launches the picked tool through
 * ToolLauncher once the right permissions are held. onCreate flattens ToolJsonBean.getPdfV5List()
 * into headers followed by their tools, feeds the list to a ToolV5Adapter, and sends clicks to
 * ToolItemClickListener2. Runtime permission results pass through EasyPermissions into
 * onPermissionsGranted, which calls jump() only when pendingTool is set and the request code's
 * permissions are all held. Denials are counted in SpUtils and reported with at most one toast.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ToolSpanSizeLookup2;
import app.ui.ToolItemClickListener2;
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
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ToolV5Adapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PdfV5Activity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public ToolV5Adapter toolAdapter;
    /**
     * Set to this screen in onCreate and cleared in onDestroy only while it still points here.
     * onPermissionsGranted passes it to hasPermissions as the context.
     */
    public static PdfV5Activity instance;
    /**
     * Tool to launch. jump() hands it to ToolLauncher, and the grant branches check that it is
     * non-null before calling jump().
     */
    public ToolBean pendingTool;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(17170445);
        setContentView(R.layout.i);
        instance = this;
        reInit(PubBaseMainActivity.activity);
        this.recyclerView = (RecyclerView) findViewById(R.id.a61);
        // Two spans per row. ToolSpanSizeLookup2 returns, for each position, how many of them that
        // entry covers.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.mActivity, 2);
        // Starts empty. The flattened list replaces it at setNewInstance once every group has been
        // added.
        this.toolAdapter = new ToolV5Adapter(new ArrayList());
        ToolSpanSizeLookup2 toolSpanSizeLookup = new ToolSpanSizeLookup2(this);
        gridLayoutManager.setSpanSizeLookup(toolSpanSizeLookup);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(this.toolAdapter);
        this.toolAdapter.setOnItemClickListener(new ToolItemClickListener2(this));
        List<ToolJsonBean> toolsInfoId = ToolJsonBean.getPdfV5List();
        List<talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean> data = new ArrayList();
        // Builds header, tools, header, tools and so on. For example, one group of 4 tools
        // followed by one of 1 gives 7 entries.
        for (ToolJsonBean tjb : toolsInfoId) {
            // The header carries only the group's typeName as its title. Its other fields stay as
            // the no-argument constructor sets them.
            ToolBean topTool = new ToolBean();
            topTool.title = tjb.typeName;
            data.add(topTool);
            for (ToolJsonBean.ToolItemBean ti : tjb.toolList) {
                data.add(new ToolBean(ti.title, ti.id, ti.iconRes, ti.iconColor, ti.iconRadius));
            }
        }
        this.toolAdapter.setNewInstance(data);
        // Without a true showBack extra, the top layout is left as inflated and the back button
        // gets no listener.
        if (getIntent().getBooleanExtra("showBack", false)) {
            findViewById(com.me.maccount.R.id.top_layout).setVisibility(View.VISIBLE);
            findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PdfV5Activity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Checking identity first keeps a newer PdfV5Activity's reference from being wiped when an
        // older one is destroyed later.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Launches pendingTool via ToolLauncher. The callback shows the login dialog on this screen
     * and prints, rather than rethrows, any exception from it.
     */
    public final void jump() {
        ToolLauncher.launch(this.pendingTool, this, new ToolLauncher.ToolLaunchCallback() {
            @Override
            public final void onLaunch() {
                try {
                    PdfV5Activity.this.showLoginDialog(PdfV5Activity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions sort the grant results and call back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // 2 and 4 require storage plus camera. 3, 5, 8 and 13 require storage alone, and any other
        // code is ignored. The full set is rechecked because perms holds only what this particular
        // request granted.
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
        // Refusals are recorded for every denied list before any message, whatever the request
        // code.
        SpUtils.getInstance(this).increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            // The loop returns at the first camera or storage permission it meets, so a list
            // holding both shows just the message for whichever comes first.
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
