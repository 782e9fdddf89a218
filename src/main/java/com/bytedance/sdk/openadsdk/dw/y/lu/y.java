/*
 * Flattens an ad config into a keyed array. The custom controller's array from p.y and the
 * converted mediation config are nested in it as entries.
 */
package com.bytedance.sdk.openadsdk.dw.y.lu;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdConfig;

import java.util.Map;
import java.util.function.Supplier;

import valueset.ValueSetBuilder;

public class y {

    /**
     * A null config yields an empty array rather than null.
     */
    public static SparseArray<Object> y(final AdConfig config) {
        if (config == null) {
            return new SparseArray<>();
        }
        ValueSetBuilder valueSet = ValueSetBuilder.create();
        valueSet.putString(261001, config.getAppId());
        valueSet.putString(261002, config.getAppName());
        valueSet.putBoolean(261003, config.isPaid());
        valueSet.putString(261004, config.getKeywords());
        valueSet.putString(261005, config.getData());
        valueSet.putInt(261006, config.getTitleBarTheme());
        valueSet.putBoolean(261007, config.isAllowShowNotify());
        valueSet.putBoolean(261008, config.isDebug());
        valueSet.putObject(261009, config.getDirectDownloadNetworkType());
        valueSet.putBoolean(261011, config.isSupportMultiProcess());
        // The nested array is built now, but its entries are suppliers that query the controller
        // later.
        valueSet.putObject(261012, p.y(config.getCustomController()));
        // Plugin update config, age group and theme status are read from the config each time
        // their supplier is called, not copied here.
        valueSet.putObject(261013, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return config.getPluginUpdateConfig();
            }
        });
        valueSet.putObject(261014, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return config.getAgeGroup();
            }
        });
        valueSet.putObject(261015, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return config.getThemeStatus();
            }
        });
        // Converted only when present; otherwise the entry is given null.
        valueSet.putObject(261016, config.getMediationConfig() == null ? null
                : com.bytedance.sdk.openadsdk.mediation.init.y.y.y.y.y(config.getMediationConfig()));
        valueSet.putBoolean(261017, config.isUseMediation());
        // Init extras are likewise fetched only on demand.
        valueSet.putObject(261018, new Supplier<Map<String, Object>>() {
            @Override
            public Map<String, Object> get() {
                return config.getInitExtra();
            }
        });
        return valueSet.build().sparseArray();
    }
}
