/*
 * Shows ID-photo types as tabbed pages, filters them by a keyword, and returns the chosen item to
 * the caller once camera and storage permissions are held. onCreate links the tab strip to the
 * ViewPager through one TabConfig, shows a loading state and starts TypesLoadThread with the
 * activity itself. populateFragments rebuilds the pages from the shared public fields types and
 * searchKeyword: an empty keyword gives one tab and page per type, and any other keyword hides the
 * tabs and shows one page of matches. finishWithItem keeps the item in pendingItem so the
 * permission callback can resume with it.
 */
package com.module.zjz;

import app.ui.Utils;

import app.document.PermissionConstants;
import app.document.ResourceUtil;
import app.document.EventBus;
import app.document.SpUtils;
import app.document.ToastUtils;

import statusbar.StatusBarUtil;

import prefs.AppSettings;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.module.zjz.bean.ZjzItem2Bean;
import com.module.zjz.bean.ZjzType2Bean;
import com.cyvazo.tablib.view.flow.TabVpFlowLayout;

import java.util.ArrayList;
import java.util.List;

import PhotoPickerBase.PickerCallback;

import app.ui2.PermissionHelper;
import app.ui2.Types2Adapter;
import app.ui2.TypesSearchWatcher;
import app.ui2.TypesLoadThread;

import app.log.Logger;

import tabs.TabConfig;

import pub.devrel.easypermissions.EasyPermissions;

public class ZjzTypes2Activity extends ZjzBaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * The same list object is handed to Types2Adapter, so clearing and refilling it in
     * populateFragments changes what the tab strip shows once refresh is called.
     */
    public final ArrayList tabTitles = new ArrayList<>();
    /**
     * Each new MyFragmentPagerAdapter holds this list by reference, and its page count is the
     * list's size.
     */
    public final ArrayList fragments = new ArrayList<>();
    /**
     * Keeps the item across the permission request, since onPermissionsGranted has no other way to
     * know which item was chosen.
     */
    public ZjzItem2Bean pendingItem; // 保存点击项
    /**
     * onClick guards against null here, but populateFragments and getSearchZjzItem2Beans iterate
     * it directly, so they must only run once it is set.
     */
    public ArrayList<ZjzType2Bean> types;

    public ViewPager viewPager;
    public Types2Adapter tabAdapter;
    public TabVpFlowLayout tabFlowLayout;
    public View clearButton, backButton;
    /**
     * An empty value selects the full tabbed view in populateFragments.
     */
    public String searchKeyword = "";

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ResourceUtil.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ResourceUtil.getColorByName(this, "color_toolbar_top"));
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED, so the caller can tell that no item was chosen.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.ll_search) {
            Intent intent = new Intent(mActivity, ZjzSearchActivity.class);
            ArrayList<ZjzItem2Bean> allItems = new ArrayList<>();
            // Flattens every type's photos into one list; before types is loaded the search screen
            // gets an empty list. Example: two types with 3 and 5 photos send 8 items, in type
            // order.
            if (types != null) {
                for (ZjzType2Bean typeBean : types) {
                    allItems.addAll(typeBean.photos);
                }
            }
            intent.putExtra("DATA",allItems);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = AppSettings.getSettingInstance(this).getThemeColor();
        EventBus.applyThemeColor(this, themeColor);
        setContentView(R.layout.activity_zjz_type_layout2);
        TextView textTitle = findViewById(R.id.text_title);
        textTitle.setText(R.string.id_type);
        backButton = findViewById(R.id.btn_back);
        findViewById(R.id.ll_search).setOnClickListener(this);
        backButton.setOnClickListener(this);

        viewPager = findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        tabFlowLayout = findViewById(R.id.tabflow);
        TabConfig.Builder tabConfigBuilder = new TabConfig.Builder();
        tabConfigBuilder.viewPager = viewPager;
        tabConfigBuilder.textId = R.id.item_text;
        tabConfigBuilder.unSelectItemBg = 0;
        TabConfig tabConfig = new TabConfig(tabConfigBuilder);

        tabAdapter = new Types2Adapter(this, R.layout.item_tab_v2, tabTitles);
        tabFlowLayout.adapter = tabAdapter;
        tabFlowLayout.setTabConfig(tabConfig);
        // The callback is created from this tabFlowLayout and stored on the adapter, so
        // populateFragments can make the strip redraw after tabTitles changes.
        tabAdapter.flowCallback = tabFlowLayout.new TabRefreshCallback();
        tabFlowLayout.setAdapter(tabAdapter);

        EditText searchEditText = findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new TypesSearchWatcher(this));

        clearButton = findViewById(R.id.iv_clear);
        // Clearing the text fires the same text watcher as typing does.
        clearButton.setOnClickListener(v -> searchEditText.getText().clear());

        showLoading();
        new TypesLoadThread(this).start();
    }

    public static void populateFragments(ZjzTypes2Activity zjzTypeActivity) {
        // Pages and tab titles are rebuilt from scratch on every call, so a new search never keeps
        // pages or tabs from the previous one.
        zjzTypeActivity.fragments.clear();
        zjzTypeActivity.tabTitles.clear();
        // TextUtils.isEmpty is true for both null and "", so either gives the full tabbed view.
        if (TextUtils.isEmpty(zjzTypeActivity.searchKeyword)) {
            zjzTypeActivity.tabFlowLayout.setVisibility(View.VISIBLE);
            for (ZjzType2Bean type : zjzTypeActivity.types) {
                zjzTypeActivity.tabTitles.add(type.type_name);
                ZjzType2Fragment zjzTypeFragment = new ZjzType2Fragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", type);
                zjzTypeFragment.setArguments(bundle);
                zjzTypeActivity.fragments.add(zjzTypeFragment);
            }
        } else {
            // Search mode hides the tabs and leaves tabTitles empty; one unnamed type holds every
            // match, even when there are none.
            zjzTypeActivity.tabFlowLayout.setVisibility(View.GONE);
            ZjzType2Bean typeBean = new ZjzType2Bean();
            List<ZjzItem2Bean> zjzItem2Beans = getSearchZjzItem2Beans(zjzTypeActivity);
            Logger.logError("getSearchZjzItem2Beans size: " + zjzItem2Beans.size());
            typeBean.photos = zjzItem2Beans;
            ZjzType2Fragment zjzTypeFragment = new ZjzType2Fragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", typeBean);
            zjzTypeFragment.setArguments(bundle);
            zjzTypeActivity.fragments.add(zjzTypeFragment);
        }

        // A fresh adapter is set on each call, and getItemPosition returning POSITION_NONE makes
        // the pager drop pages from the previous list.
        MyFragmentPagerAdapter fragmentPagerAdapter = zjzTypeActivity.new MyFragmentPagerAdapter(zjzTypeActivity.getSupportFragmentManager(), zjzTypeActivity.fragments);
        zjzTypeActivity.viewPager.setAdapter(fragmentPagerAdapter);

        PickerCallback pickerCallback = zjzTypeActivity.tabAdapter.flowCallback;
        // flowCallback is set in onCreate, but the check skips the redraw if it was never set.
        if (null != pickerCallback) {
            pickerCallback.refresh();
        }
    }

    /**
     * Case-sensitive substring match over every item of every type, in type order; an item listed
     * under two types is returned twice. Example: keyword "Visa" matches "US Visa" but not "us
     * visa". Every title must be non-null, or contains throws.
     */
    private static List<ZjzItem2Bean> getSearchZjzItem2Beans(ZjzTypes2Activity zjzTypeActivity) {
        List<ZjzItem2Bean> searchResults = new ArrayList<>();
        for (ZjzType2Bean bean : zjzTypeActivity.types) {
            for (ZjzItem2Bean item2Bean : bean.photos) {
                if (item2Bean.title.contains(zjzTypeActivity.searchKeyword)) {
                    searchResults.add(item2Bean);
                }
            }
        }
        return searchResults;
    }

    /**
     * Uses the activity's fragments list by reference, so clearing that list and creating a new
     * adapter replaces the pages.
     */
    public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        // Forces pages to be recreated whenever the data set changes
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Both permissions must already be held before the item is returned under the "data" extra.
     * Otherwise a request is made and the method returns with the activity still open.
     */
    public void finishWithItem(ZjzItem2Bean item) {
        pendingItem = item; // 保存当前项
        String[] perms = {Manifest.permission.CAMERA, PermissionConstants.storagePermission};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            PermissionHelper.requestCameraAndStorage(this);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // finishWithItem checks both permissions again, so if only one was granted it requests
        // again rather than finishing.
        if (requestCode == 4) { // 自定义标识相机+存储
            Utils.logConcat("requestCode = ", requestCode);
            finishWithItem(pendingItem); // 用保存的 item
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Utils.logConcat("requestCode = ", requestCode);
        // Refusal counts are recorded for every denied permission before any toast is shown.
        SpUtils.getInstance(mActivity).increasePermissionRefuseTimes(perms);
        if (perms.size() > 0) {
            // Only the first recognised permission in the list shows a toast, so a denied camera
            // hides a denied storage permission; unrecognised permissions show nothing.
            for (String permission : perms) {
                if (Manifest.permission.CAMERA.equals(permission)) {
                    // 相机权限被拒绝
                    ToastUtils.show(this, getString(R.string.camera_permission_denied));
                    return;
                } else if (PermissionConstants.storagePermission.equals(permission)) {
                    // 存储权限被拒绝
                    ToastUtils.show(this, getString(R.string.storage_permission_denied) + PermissionConstants.storagePermission);
                    return;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
