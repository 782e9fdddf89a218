/*
 * Lists ID-photo types as tabs over a ViewPager, with one ZjzTypeFragment per type, and opens the
 * search screen with every item. onCreate links the tab strip to the pager through a TabConfig,
 * then loads types one of two ways. Scanner-package builds read a cached encoded text, decode it
 * with CipherUtils, parse it with Gson and run TypesUiTask on the UI thread. Other builds start
 * TypesFetchThread with the activity. populateFragments turns types into tab titles and pages;
 * there is no keyword filter and no result is returned.
 */
package com.module.zjz;

import app.document.CipherUtils;
import app.document.ResourceUtil;
import app.document.EventBus;
import app.document.FileCheckUtils;

import statusbar.StatusBarUtil;

import prefs.AppSettings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.module.zjz.bean.ZjzResultBean;
import com.module.zjz.bean.ZjzTypeBean;
import com.cyvazo.tablib.view.flow.TabVpFlowLayout;

import java.util.ArrayList;
import java.util.List;

import PhotoPickerBase.PickerCallback;

import app.ui2.TypesAdapter;
import app.ui2.TypesFetchThread;
import app.ui2.TypesUiTask;

import app.channel2.AppConfig;

import tabs.TabConfig;

public class ZjzTypesActivity extends ZjzBaseActivity implements View.OnClickListener {

    public ViewPager viewPager;
    public ArrayList<ZjzTypeBean> types;
    public TypesAdapter tabAdapter;
    public View backButton;
    /**
     * Shared by reference with TypesAdapter, so titles added in populateFragments reach the tab
     * strip once refresh is called.
     */
    public final ArrayList tabTitles = new ArrayList<>();
    public final ArrayList fragments = new ArrayList<>();

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtil.setStatusBarColor(this, ResourceUtil.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ResourceUtil.getColorByName(this, "color_toolbar_top"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Finishes without setting a result, so the caller gets the default cancelled result.
            finish();
        } else if (v.getId() == R.id.ll_search) {
            Intent intent = new Intent(mActivity, ZjzSearchActivity.class);
            ArrayList allItems = new ArrayList<>();
            // Flattens every type's photos into one list, which stays empty until types is loaded.
            if (types != null) {
                for (ZjzTypeBean typeBean : types) {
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
        setContentView(R.layout.activity_zjz_type_layout);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.zjz_all_type);
        backButton = findViewById(R.id.btn_back);
        findViewById(R.id.ll_search).setOnClickListener(this);
        backButton.setOnClickListener(this);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(3);


        TabVpFlowLayout tabFlowLayout = findViewById(R.id.tabflow);

        TabConfig.Builder tabConfigBuilder = new TabConfig.Builder();
        tabConfigBuilder.viewPager = viewPager;
        tabConfigBuilder.textId = R.id.item_text;
        tabConfigBuilder.unSelectItemBg = 0;
        TabConfig tabConfig = new TabConfig(tabConfigBuilder);

        tabAdapter = new TypesAdapter(this, R.layout.item_tab_v2, tabTitles);
        tabFlowLayout.adapter = tabAdapter;
        tabFlowLayout.setTabConfig(tabConfig);
        tabAdapter.flowCallback = tabFlowLayout.new TabRefreshCallback();
        tabFlowLayout.setAdapter(tabAdapter);

        showLoading();
        if (AppConfig.isScannerPackage()) {
            // An empty or missing cache leaves json empty, so nothing is parsed and types stays
            // unset.
            String encryptedContent = FileCheckUtils.readCacheText(this, "text_cache/zjztypes_en");
            String json = "";
            if (!TextUtils.isEmpty(encryptedContent)) {
                // Strip the filler markers before decoding the cached content
                String replace = encryptedContent.replaceAll("WF4IS", "").replaceAll("NDYD", "").replaceAll("I6ICLl88", "");
                // The cleaned text becomes bytes, and new String decodes them with the platform
                // default charset.
                byte[] converted = CipherUtils.convertBytes(replace);
                json = new String(converted);
            }
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                ZjzResultBean result = gson.fromJson(json, ZjzResultBean.class);
                // Only a non-empty data list is accepted; a null result or an empty or missing
                // list leaves types untouched and posts no UI task.
                if (result != null && result.data != null && result.data.size() > 0) {
                    types = result.data;
                    // onCreate already runs on the UI thread, so runOnUiThread runs TypesUiTask
                    // immediately rather than queueing it.
                    runOnUiThread(new TypesUiTask(this));
                }
            }
        } else {
            // Other builds load the types on a separate thread that is given the activity.
            new TypesFetchThread(ZjzTypesActivity.this).start();
        }
    }

    public static void populateFragments(ZjzTypesActivity zjzTypeActivity) {
        // Appends one title and one fragment per type in list order; each fragment gets its type
        // under the "bean" key.
        for (ZjzTypeBean type : zjzTypeActivity.types) {
            zjzTypeActivity.tabTitles.add(type.type_name);
            ZjzTypeFragment zjzTypeFragment = new ZjzTypeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", type);
            zjzTypeFragment.setArguments(bundle);
            zjzTypeActivity.fragments.add(zjzTypeFragment);
        }
        TypesPagerAdapter fragmentPagerAdapter = zjzTypeActivity.new TypesPagerAdapter(zjzTypeActivity.getSupportFragmentManager(), zjzTypeActivity.fragments);
        zjzTypeActivity.viewPager.setAdapter(fragmentPagerAdapter);
        PickerCallback pickerCallback = zjzTypeActivity.tabAdapter.flowCallback;
        if (null != pickerCallback) {
            // Tells the tab strip to redraw from tabTitles now that they are filled.
            pickerCallback.refresh();
        }
    }

    /**
     * FragmentPagerAdapter keeps each created fragment, and without a getItemPosition override the
     * pager keeps existing pages when the data changes.
     */
    public final class TypesPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        public TypesPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
