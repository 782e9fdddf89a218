/*
 * Handles taps on the home screen's function grid. The tapped position picks a HomeV5Bean from the
 * function bean's items, and that item's index field, not the position, selects the action.
 * Nothing happens unless the owning HomeFuncHolder has an itemClickListener. That listener is cast
 * to ViewHolderBinder to reach the DocListViewHolderFactory, whose activity opens cameras and
 * screens. Most actions log an event and call openCamera with a mode number. Others start an
 * activity, store camera parameters in the app params, or post a bus event.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.ui.DocListViewHolderFactory;
import app.ui.ViewHolderBinder;

import app.document.PermissionConstants;
import app.document.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PermissionUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV5Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.me.maccount.PaySEventUtils;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import app.log.Logger;

import app.listener.ItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import app.event.EventMessage;

public final class HomeFuncClickListener implements ItemClickListener {
    /**
     * The holder's listener is read on every click, so a listener assigned after this object was
     * built is still used.
     */
    public final HomeFuncHolder holder;
    public final HomeV5Bean.HomeFuncV5Bean funcBean;

    public HomeFuncClickListener(HomeFuncHolder holder, HomeV5Bean.HomeFuncV5Bean bean) {
        this.holder = holder;
        this.funcBean = bean;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        HomeFuncHolder.FuncItemClickListener itemClickListener = holder.itemClickListener;
        if (itemClickListener != null){
            // The position indexes the same items list that HomeFuncHolder.bind gave to the
            // adapter.
            HomeV5Bean item = funcBean.items.get(position);
            ViewHolderBinder binder = (ViewHolderBinder)itemClickListener;
            Logger.logObject("bannerView onClick -> " + item.index);
            DocListViewHolderFactory factory = binder.factory;
            // Index values with no case here, anything outside 0 to 8, fall through and do
            // nothing.
            switch (item.index){
                case 0: {
                    // This action starts the PDF screen from the static currentActivity of
                    // DocListV5Activity, not from the factory's activity, and asks it to show a
                    // back control.
                    Activity activity = DocListV5Activity.currentActivity;
                    Intent intent = new Intent(activity, PdfV5Activity.class);
                    intent.putExtra("showBack", true);
                    activity.startActivity(intent);
                    break;
                }
                case 1:
                    PaySEventUtils.onEvent("HOME_Custom_zjz");
                    // The camera cases differ only in their event name and in the first openCamera
                    // argument. The second argument is 0 in each of them.
                    factory.activity.openCamera(3,0);
                    break;
                case 2:
                    PaySEventUtils.onEvent("HOME_Custom_txt");
                    factory.activity.openCamera(1,0);
                    break;
                case 3:
                    PaySEventUtils.onEvent("HOME_Custom_word");
                    factory.activity.openCamera(11,0);
                    break;
                case 4:
                    PaySEventUtils.onEvent("HOME_Custom_sj");
                    factory.activity.openCamera(8,0);
                    break;
                case 5: {
                    DocListV5Activity activity = factory.activity;
                    // Without both camera and storage permission, it asks for them with request
                    // code 2. Instead of opening the camera, it records type 21 and pintu 40 on
                    // the activity.
                    if (!EasyPermissions.hasPermissions(activity, "android.permission.CAMERA", PermissionConstants.storagePermission)) {
                        PermissionUtils.requestCameraAndStoragePermissionsWithCode(PubBaseMainActivity.activity, 2);
                        activity.cameraType = 21;
                        activity.cameraPintu = 40;
                        break;
                    }
                    try {
                        // With permission granted, the same type and pintu values go into a JSON
                        // object stored under "camera_format" in the app params before
                        // CameraActivity starts. A JSONException is only printed.
                        JSONObject object = new JSONObject();
                        object.put("id", 0);
                        object.put("type", 21);
                        object.put("more", 1);
                        object.put("pintu", 40);
                        MainActivity.getAppParams(activity).put("camera_format", object);
                        activity.startActivity(new Intent(activity, CameraActivity.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 6:
                    PaySEventUtils.onEvent("HOME_Custom_excel");
                    factory.activity.openCamera(4,0);
                    break;
                case 7:
                    // Opens the ZjzTypesActivity screen and then reports the click through the
                    // activity's own reportEvent, not through PaySEventUtils.
                    factory.activity.startActivity(
                            new Intent(factory.activity, ZjzTypesActivity.class)
                    );
                    factory.activity.reportEvent("click_v1_home_zjz");
                    break;
                case 8:
                    // Does nothing directly. It posts EventMessage 3 on the event bus for
                    // whichever subscriber handles it.
                    EventBus.post(new EventMessage(3));
                    break;
            }
        }
    }
}
