/*
 * Packs a custom controller's privacy and device answers into a keyed array, mostly as suppliers,
 * so each answer is asked for only when a consumer calls get. A null controller is allowed.
 * Permission suppliers then answer true and value suppliers answer null, and one entry reports
 * whether the controller was missing.
 */
package com.bytedance.sdk.openadsdk.dw.y.lu;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.Map;
import java.util.function.Supplier;

import valueset.ValueSetBuilder;

public class p {

    /**
     * Every supplier captures the controller, so the returned array keeps a reference to it after
     * this method returns.
     */
    public static final SparseArray<Object> y(final TTCustomController controller) {
        ValueSetBuilder valueSet = ValueSetBuilder.create();
        valueSet.putObject(262101, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                // With no controller, a permission check answers true; the same pattern repeats
                // for every flag below.
                return controller == null || controller.isCanUseLocation();
            }
        });
        valueSet.putObject(262102, new Supplier<SparseArray<Object>>() {
            @Override
            public SparseArray<Object> get() {
                // Location goes through lu.y on each call, which yields null when the controller
                // or its location is absent.
                return lu.y(controller == null ? null : controller.getTTLocation());
            }
        });
        valueSet.putObject(262103, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.alist();
            }
        });
        valueSet.putObject(262104, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUsePhoneState();
            }
        });
        valueSet.putObject(262105, new Supplier<String>() {
            @Override
            public String get() {
                // With no controller, device identifier strings answer null, as do the other
                // string suppliers.
                return controller == null ? null : controller.getDevImei();
            }
        });
        valueSet.putObject(262106, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUseWifiState();
            }
        });
        valueSet.putObject(262107, new Supplier<String>() {
            @Override
            public String get() {
                return controller == null ? null : controller.getMacAddress();
            }
        });
        valueSet.putObject(262108, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUseWriteExternal();
            }
        });
        valueSet.putObject(262109, new Supplier<String>() {
            @Override
            public String get() {
                return controller == null ? null : controller.getDevOaid();
            }
        });
        valueSet.putObject(262110, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUseAndroidId();
            }
        });
        // Unlike the entries around it, the mediation privacy config is converted once, here at
        // packing time. It is stored as null when either the controller or its config is missing.
        valueSet.putObject(262113, controller == null || controller.getMediationPrivacyConfig() == null ? null :
                com.bytedance.sdk.openadsdk.mediation.init.y.y.y.cl.y(controller.getMediationPrivacyConfig()));
        valueSet.putObject(262112, new Supplier<String>() {
            @Override
            public String get() {
                return controller == null ? null : controller.getAndroidId();
            }
        });
        valueSet.putObject(262111, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUsePermissionRecordAudio();
            }
        });
        valueSet.putObject(262119, new Supplier<Map>() {
            @Override
            public Map get() {
                return controller == null ? null : controller.userPrivacyConfig();
            }
        });
        valueSet.putObject(262120, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return controller == null || controller.isCanUseMessage();
            }
        });
        valueSet.putObject(262121, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                // True exactly when no controller was given, so a reader can tell whether the true
                // answers above came from a missing controller.
                return controller == null;
            }
        });
        return valueSet.build().sparseArray();
    }
}
