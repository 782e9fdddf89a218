/*
 * Shows a list of membership benefits. onCreate wires the back button, attaches an empty
 * VipDetailAdapter and starts an asynchronous request to AppConfig.vipToken behind a loading
 * indicator. The callback moves to the UI thread and hides the indicator. If the body is empty or
 * not valid JSON, it loads bundled config text instead, with the path chosen by
 * AppConfig.isCameraPackage. The vip_desc list of the resulting SettingsBean then replaces the
 * adapter's items.
 */
package com.me.maccount;

import app.document.FileCheckUtils;
import app.document.HttpClient2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.log.Logger;

import app.channel2.AppConfig;

public class ComparisonOfBenefitsV1Activity extends PayBaseActivity implements View.OnClickListener {

    /**
     * Launches the screen with a bare Intent that carries no extras.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,ComparisonOfBenefitsV1Activity.class));
    }

    private RecyclerView rec_detail;
    private VipDetailAdapter vipDetailAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparison_of_benefits);
        findViewById(R.id.btn_back).setOnClickListener(this);
        rec_detail = findViewById(R.id.rec_detail);
        // The list starts empty and is filled only when the request in getSettingsData completes.
        vipDetailAdapter = new VipDetailAdapter(new ArrayList<>());
        // Nested scrolling is off, so this list does not hand its scroll deltas to a
        // nested-scrolling parent.
        rec_detail.setNestedScrollingEnabled(false);
        rec_detail.setAdapter(vipDetailAdapter);
        getSettingsData();
    }

    private void getSettingsData() {
        showLoading();
        HttpClient2.getAsync(AppConfig.vipToken, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(String result, Throwable e) {
                // View and adapter changes must happen on the main thread, so the whole handling
                // is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hiddenLoading();
                        // The error argument e is not read. A failed request reaches the fallback
                        // only by leaving result empty or unparsable.
                        String content = result;
                        boolean hasJson = true;
                        try {
                            // Parsed only to test that the body is valid JSON. The result is
                            // checked for null and then discarded.
                            if (new Gson().fromJson(content, SettingsBean.class) == null) {
                                hasJson = false;
                            }
                        } catch (Throwable be) {
                            Logger.logError(be.getMessage());
                            hasJson = false;
                        }
                        // Fall back to the bundled config when the response is empty or not valid JSON
                        if (TextUtils.isEmpty(content) || !hasJson) {
                            if (AppConfig.isCameraPackage()) {
                                content = FileCheckUtils.vipFolderCount(ComparisonOfBenefitsV1Activity.this, "text_cache/configv2");
                            } else {
                                content = FileCheckUtils.vipFolderCount(ComparisonOfBenefitsV1Activity.this, "text_cache/config");
                            }
                        }

                        // This is a second parse, of either the network body or the bundled
                        // fallback text.
                        SettingsBean settingsBean = new Gson().fromJson(content, SettingsBean.class);
                        vipDetailAdapter.setNewInstance(settingsBean.vip_desc);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            // The back button behaves like the system back key.
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
