/*
 * Shows a finished ID photo on two pager pages, keeps saving locked behind payment or VIP status,
 * and writes saved results as JSON records beside image files. onCreate either imports a fresh
 * photo from tempPath or reopens an earlier record from open_list_path, then builds the pager. The
 * pay outcome travels through the preference key zjz_pay_result: 0 means no result, 1 success and
 * 2 failure. The dialog resets it, the pay callbacks set it, and onResume reads it to swap the pay
 * and save layouts and to save once after success.
 */
package com.module.zjz;

import app.ui.Utils;
import app.ui.AdEventDispatcher;

import app.document.FileCheckUtils;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.document.ViewUtils;

import app.ui2.FileHelper;

import app.log.Logger;

import app.channel2.AppConfig;

import statusbar.StatusBarUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.me.maccount.PaySEventUtils;
import com.module.zjz.bean.ZjzItemBean;
import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.model.PubBaseActivity;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证件照保存页面
 */
public class ZjzSaveActivity extends LibBaseActivity {

    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public TabLayoutMediator tabMediator;
    public CheckBox hdCheckBox;

    /**
     * Set only when the page reopens an existing record. After payment its JSON file gains an
     * isPay flag, and onResume checks that flag.
     */
    public String openListPath;

    /**
     * Index of the visible pager page; shareClick uses it to pick the fragment.
     */
    public int currentPage;
    public View payLayout;
    public View saveLayout;
    public ZjzItemBean itemBean;
    public String selectColorId;
    public String tempPath;
    /**
     * Becomes true once saveClick writes its record, so onResume does not repeat handlePaySuccess
     * on every return.
     */
    public boolean saved;
    public Button saveOneButton;
    public ZjzPayDialog payDialog;
    /**
     * Holds the preview fragment at index 0 and the layout fragment at index 1, in the same order
     * as the tab titles.
     */
    public ArrayList fragments;

    /**
     * Runs after payment succeeds, called either from aliPaySuccess or from onResume seeing result
     * 1. It closes the dialog, shows the save layout and saves both pages at once. For a reopened
     * record it also stores isPay true in the record's JSON, so later visits unlock without
     * paying.
     */
    public final void handlePaySuccess() {
        AdEventDispatcher.logInfo(new StringBuilder("tempPath1:"), tempPath);
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        saveLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        // Passing null works because saveClick never reads its view argument.
        saveClick(null);
        if (!TextUtils.isEmpty(openListPath)) {
            try {
                String content = FileHelper.readFile(openListPath);
                JSONObject jsonObject = new JSONObject(content);
                jsonObject.put("isPay", true);
                content = jsonObject.toString();
                FileHelper.writeFile(openListPath, content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void initBar() {
        super.initBar();
        // Both the status bar and the navigation bar take the skin's toolbar color.
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_toolbar_top"));
    }

    /**
     * Builds both fragments from the current tempPath, selectColorId and itemBean, so those must
     * be set first; both callers in onCreate do this. The mediator labels tabs from tabTitles by
     * position.
     */
    public final void setupPager() {
        viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        fragments = new ArrayList<>();
        Fragment oneFragment = new ZjzOneFragment();
        Bundle oneArgs = new Bundle();
        oneArgs.putString("temp_path", tempPath);
        Logger.logObject("tempPath01:" + tempPath);
        oneArgs.putString("color_id", selectColorId);
        oneArgs.putSerializable("item", itemBean);
        oneFragment.setArguments(oneArgs);
        fragments.add(oneFragment);
        Fragment nineFragment = new ZjzNineFragment();
        Bundle nineArgs = new Bundle();
        nineArgs.putSerializable("item", itemBean);
        nineArgs.putSerializable("color", selectColorId);
        nineArgs.putSerializable("path", tempPath);
        nineFragment.setArguments(nineArgs);
        fragments.add(nineFragment);
        PicManagerAdapter adapter = new PicManagerAdapter(getSupportFragmentManager(),
                getLifecycle(), fragments);
        viewPager.setAdapter(adapter);
        // Titles are appended in the same order as the fragments, because the mediator looks them
        // up by page position.
        tabTitles.add("浏览图");
        tabTitles.add("排版照");
        tabMediator = new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        Utils.logConcat("onConfigureTab: ", position);
                        currentPage = position;
                        tab.setText(tabTitles.get(position));
                    }
                });
        tabMediator.attach();
        // Keeps currentPage following swipes; onDestroy removes this callback.
        viewPager.registerOnPageChangeCallback(pageChangeListener);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-VIP users get FLAG_SECURE, which blocks screenshots and blanks the window in the
        // recent-apps view.
        if (!UserResultData.isVip()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Every visit starts with no pay result, so a success stored by an earlier visit does not
        // unlock this one.
        SpUtils.getInstance(this).putInt2(NO_PAY_CODE, "zjz_pay_result");
        saved = false;
        setContentView(R.layout.activity_zjz_save);
        itemBean = (ZjzItemBean) getIntent().getSerializableExtra("itembean");
        selectColorId = getIntent().getStringExtra("select_color_id");
        tempPath = getIntent().getStringExtra("tempPath");
        viewPager = findViewById(R.id.vp_tab);
        tabLayout = findViewById(R.id.tab_type);
        hdCheckBox = findViewById(R.id.checkbox_hd);
        payLayout = findViewById(R.id.pay_layout);
        saveLayout = findViewById(R.id.save_layout);
        saveOneButton = findViewById(R.id.btn_save_one);
        String priceOne = getString(R.string.zjz_save_one, AppConfig.priceOne);
        saveOneButton.setText(priceOne);
        // The single-save price button is hidden in the scanner package build.
        if (AppConfig.isScannerPackage()) {
            saveOneButton.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A non-empty tempPath means a fresh photo. It is copied into the app's image folder, and
        // a type 6 record is written under the card bag folder with the item serialized by Gson as
        // zjzData.
        if (!TextUtils.isEmpty(tempPath)) {
            // The chosen color is stored on the item before serializing, so the reopen branch can
            // restore selectColorId from it.
            itemBean.select_color_id = selectColorId;
            String jsonDataPath = FileHelper.getJsonDataPath("");
            File docFile = new File(Utils.newBuilder(jsonDataPath, "/").append(getString(R.string.cardBag))
                    .append("/").append(getString(R.string.doc_zjz)).toString());
            if (!docFile.exists()) {
                docFile.mkdirs();
            }
            // The record name is the localized new-file label plus a timestamp to the second.
            String fileTitle = getString(R.string.image_new_file) + " " + new
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String docJsonPath = docFile.getAbsolutePath() + "/" + fileTitle;
            String imgName = FileHelper.generateFileName();
            String newImagePath = FileHelper.getImagePath(imgName);
            try {
                // Content URIs go through the resolver helper. Plain paths are copied byte by byte
                // only after checking that the file exists, is a regular file and is readable;
                // otherwise the step is logged and skipped.
                if (tempPath.startsWith("content")) {
                    FileCheckUtils.copyUriToFile(this, tempPath, newImagePath);
                } else {
                    File oldFile = new File(tempPath);
                    if (!oldFile.exists()) {
                        Log.e("--Method--", "copyFile:  oldFile not exist.");
                    } else if (!oldFile.isFile()) {
                        Log.e("--Method--", "copyFile:  oldFile not file.");
                    } else if (oldFile.canRead()) {
                        FileInputStream inputStream = new FileInputStream(tempPath);
                        FileOutputStream outputStream = new FileOutputStream(newImagePath);
                        byte[] buffer = new byte[1024];
                        int read;
                        // read returns -1 at end of stream and otherwise the number of bytes
                        // filled, so only that many bytes are written.
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                        inputStream.close();
                        outputStream.flush();
                        outputStream.close();
                    } else {
                        Log.e("--Method--", "copyFile:  oldFile cannot read.");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("pdfscanner", "006---" + e.getMessage());
            }
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject textJsonObj = new JSONObject();

            try {
                jsonArray.put(imgName);
                jsonObject.put("img", jsonArray);
                jsonObject.put("text", textJsonObj);
                jsonObject.put("type", 6);
                Gson gson = new Gson();
                String zjzData = gson.toJson(itemBean);
                jsonObject.put("zjzData", zjzData);
                FileHelper.writeFile(docJsonPath, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The pager shows the photo at the original tempPath, not the copy.
            setupPager();
        } else {
            // Reopen path: the record's first image name is resolved inside the image folder, and
            // zjzData is parsed back into the item.
            openListPath = getIntent().getStringExtra("open_list_path");
            if (!TextUtils.isEmpty(openListPath)) {
                String jsonData = FileHelper.readFile(openListPath);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    JSONArray imgArray = jsonObject.getJSONArray("img");
                    // A record with an empty img array has nothing to show, so the page closes
                    // with an error toast.
                    if (imgArray.length() > 0) {
                        String imgName = imgArray.getString(0);
                        tempPath = FileHelper.getImagePath("") + "/" + imgName;
                        String zjzData = jsonObject.getString("zjzData");
                        Gson gson = new Gson();
                        itemBean = gson.fromJson(zjzData, ZjzItemBean.class);
                        selectColorId = itemBean.select_color_id;
                        setupPager();
                    } else {
                        ToastUtils.showText(this, "加载错误");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the image viewer through an implicit action prefixed with this package name.
     * resolveActivity is checked first, so a missing handler is only logged instead of throwing
     * ActivityNotFoundException.
     */
    public void previewClick(View view) {
        if (TextUtils.isEmpty(tempPath)) {
            return;
        }
        Intent intent = new Intent();
        String action = getPackageName() + ".com.view.image_preview";
        intent.setAction(action);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(tempPath);
        intent.putStringArrayListExtra("image_path", paths);
        intent.putExtra("show_function", false);
        if (intent.resolveActivity(getPackageManager()) != null) {
            Logger.logError("match success");
            startActivity(intent);
        } else {
            Logger.logError("match failure");
        }
    }

    public void priceOneClick(View view) {
        // When login is required, both a logged-out state and a UUID-only login send the user to
        // login instead of the dialog.
        if (AppConfig.needLogin && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
            login();
            return;
        }
        payDialog = new ZjzPayDialog(this);
        // The host must be attached before show, because the dialog reaches this activity through
        // it.
        payDialog.host = new PayHost();
        payDialog.show();
    }

    @Override
    public final void aliPaySuccess() {
        super.aliPaySuccess();
        ToastUtils.showRes(R.string.pay_ok, this);
        // Stores 1 so onResume also sees success; the saved flag then stops a second save.
        SpUtils.getInstance(this).putInt2(1, "zjz_pay_result");
        handlePaySuccess();
    }

    @Override
    public final void aliPayFail(String err) {
        // Stores 2, which onResume turns into the failure toast again on the next return.
        SpUtils.getInstance(this).putInt2(2, "zjz_pay_result");
        Logger.logObject("pay result info:" + err);
        ToastUtils.showRes(R.string.zjz_pay_fail, this);
    }


    /**
     * Logs the VIP entry event, then picks the VIP screen in this order: vipPageType 10 first,
     * then the camera package build, else the default action.
     */
    public void VipSaveClick(View view) {
        String action;
        PaySEventUtils.onEvent("VIP_FROM_ZJZ", true);
        if (AppConfig.needLogin && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
            login();
        } else {
            Intent intent = new Intent();
            action = getPackageName() + ".com.obmeren.vipActivity";
            if (AppConfig.vipPageType == 10) {
                action = getPackageName() + ".com.obmeren.vipActivity3";
            } else if (AppConfig.isCameraPackage()) {
                action = getPackageName() + ".com.obmeren.vipActivityV2";
            }
            intent.setAction(action);
            if (intent.resolveActivity(getPackageManager()) != null) {
                Logger.logError("match success");
                startActivity(intent);
            } else {
                Logger.logError("match failure");
            }
        }
    }

    /**
     * Renders each pager fragment to a bitmap, at high definition when the checkbox is ticked, and
     * saves each one under a fresh image name. It then writes a type 0 record listing those names
     * in fragment order. saved is set only when that record is written.
     */
    public void saveClick(View view) {
        AdEventDispatcher.logInfo(new StringBuilder("tempPath2:"), tempPath);
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = (Fragment) fragments.get(i);
                Logger.logObject("tempPath3:" + tempPath);
                BaseFragment baseFragment = (BaseFragment) fragment;
                Bitmap bitmap = baseFragment.renderBitmap(hdCheckBox.isChecked());
                String imgName = FileHelper.generateFileName();
                String filePath = FileHelper.getImagePath(imgName);
                FileHelper.saveBitmap(bitmap, filePath);
                jsonArray.put(imgName);
            }
            jsonObject.put("type", 0);
            jsonObject.put("img", jsonArray);
            // The record name is the localized document label plus a timestamp to the second,
            // placed under the JSON data folder.
            String docPath = FileHelper.getJsonDataPath(getString(R.string.doc_zjz) + new
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            FileHelper.writeFile(docPath, jsonObject.toString());
            saved = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void shareClick(View view) {
        // Sharing is delegated to whichever fragment is on screen; both fragments are BaseFragment
        // subclasses.
        Fragment fragment = (Fragment) fragments.get(currentPage);
        BaseFragment baseFragment = (BaseFragment) fragment;
        baseFragment.share();
    }

    /**
     * Means no result yet under zjz_pay_result; 1 and 2 are written for success and failure.
     */
    public static final int NO_PAY_CODE = 0;

    /**
     * Picks the bottom layout on every return. VIPs always see the save layout. Others see it if
     * the reopened record has isPay true or the stored result is 1, and see the pay layout
     * otherwise. A stored 1 then triggers handlePaySuccess once, guarded by saved, and a stored 2
     * shows the failure toast.
     */
    @Override
    public final void onResume() {
        super.onResume();
        int fileCode = SpUtils.getInstance(this).getInt("zjz_pay_result", 0);
        if (!UserResultData.isVip()) {
            boolean fileExist = false;
            if (!TextUtils.isEmpty(openListPath)) {
                String jsonData = FileHelper.readFile(openListPath);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // A missing or unparsable record leaves fileExist false, so the pay layout
                    // shows.
                    fileExist = jsonObject.optBoolean("isPay", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fileExist || fileCode == 1) {
                saveLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
            } else {
                saveLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
            }
        } else {
            saveLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
        }
        if (fileCode == 1) {
            if (!saved) {
                handlePaySuccess();
            }
        } else if (fileCode == 2) {
            ToastUtils.showRes(R.string.zjz_pay_fail, this);
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Filled by setupPager and indexed by tab position.
     */
    public final ArrayList<String> tabTitles = new ArrayList<>();

    public final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }
    };

    /**
     * Clears the shared paying flag and detaches the pager helpers. The null checks cover pages
     * that closed before setupPager ran.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        PubBaseActivity.isPaying = false;
        if (tabMediator != null) {
            tabMediator.detach();
        }
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeListener);
        }
    }

    /**
     * 支付对话框持有的页面引用
     */
    public final class PayHost {
        /**
         * Gives the dialog a handle on this activity, so it can set curPayType and call
         * zjzStartPay.
         */
        public final ZjzSaveActivity activity = ZjzSaveActivity.this;
    }
}
