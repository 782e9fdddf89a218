/*
 * Helpers that adapt mediation inputs for the ad adapter. They build a MediationViewBinder from a
 * callback function, push location and shake settings into GlobalSetting user data, map a bidding
 * loss reason to an integer code, decide whether a load is dynamic client bidding, and read
 * privacy switches. Every method is static and keeps no state, and a null input yields a default
 * result (null, false, true or 10001) or no action.
 */
package adapter.gdt.callbacks;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.config.MApiIMediationViewBinderReversal;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;
import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;
import com.bytedance.msdk.adapter.gdt.base.config.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class MediationUtils {

    /** 构建广告视图绑定 */
    public static MediationViewBinder buildViewBinder(Function<SparseArray<Object>, Object> fun) {
        // A null function yields a null binder, so callers must handle null.
        if (fun == null) return null;
        // The function is wrapped in MApiIMediationViewBinderReversal, whose getters supply every
        // id copied below; the layout id goes first because Builder takes it in its constructor.
        MApiIMediationViewBinderReversal iMediationViewBinder = new MApiIMediationViewBinderReversal(fun);
        return new MediationViewBinder.Builder(iMediationViewBinder.getLayoutId())
                .callToActionId(iMediationViewBinder.getCallToActionId())
                .addExtras(iMediationViewBinder.getExtras())
                .descriptionTextId(iMediationViewBinder.getDecriptionTextId())
                .groupImage1Id(iMediationViewBinder.getGroupImage1Id())
                .groupImage2Id(iMediationViewBinder.getGroupImage2Id())
                .groupImage3Id(iMediationViewBinder.getGroupImage3Id())
                .iconImageId(iMediationViewBinder.getIconImageId())
                .mainImageId(iMediationViewBinder.getMainImageId())
                .mediaViewIdId(iMediationViewBinder.getMediaViewId())
                .logoLayoutId(iMediationViewBinder.getLogoLayoutId())
                .shakeViewContainerId(iMediationViewBinder.getShakeViewContainerId())
                .titleId(iMediationViewBinder.getTitleId())
                .sourceId(iMediationViewBinder.getSourceId()).build();
    }

    /** 同步地理位置信息 */
    public static void setLocationExtraData(Map map, boolean shakable) {
        // With a null map, GlobalSetting.setExtraUserData is never called.
        if (map != null) {
            HashMap<String, String> extra = new HashMap<>();
            Object lng = map.get("lng");
            // -1 marks an absent coordinate and is skipped; the value must be a boxed Double, so
            // an Integer or String longitude is dropped too. Example: lng 116.4 is stored as
            // "116.4".
            if (lng instanceof Double && (double) lng != -1D) {
                extra.put("lng", lng.toString());
            }
            Object lat = map.get("lat");
            if (lat instanceof Double && (double) lat != -1D) {
                extra.put("lat", lat.toString());
            }
            Object locTime = map.get("loc_time");
            // Same rule for the timestamp, but it must be a boxed Long; an Integer value is
            // ignored.
            if (locTime instanceof Long && (long) locTime != -1L) {
                extra.put("loc_time", locTime.toString());
            }
            // Only the not-shakable case is written, as "0"; when shakable is true the key is left
            // out.
            if (!shakable) {
                extra.put("shakable", "0");
            }
            // Sent even when empty, e.g. all three values -1 and shakable true gives an empty map.
            GlobalSetting.setExtraUserData(extra);
        }
    }

    /** 竞价失败原因转换为错误码 */
    public static int toBiddingLossCode(MediationConstant.BiddingLossReason reason) {
        // 10001 is returned for a null reason and for any ordinal not mapped below.
        int result = 10001;
        if (reason == null) return result;
        try {
            // Mapping is by declaration position, not name: ordinal 0 gives 1, 1 gives 101, 2
            // gives 2, and 3 or higher keeps 10001, so reordering the enum constants changes the
            // codes.
            switch (reason.ordinal()) {
                case 1:
                    result = 101;
                    break;
                case 2:
                    result = 2;
                    break;
                case 0:
                    result = 1;
                    break;
                case 3: // 透传
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断是否为动态适配的客户端竞价：
     *     dynamic_adapter_type 为 1 且为客户端竞价，
     *     或 wf_dynamic_adapter_type 为 1 且竞价类型为 0
     * */
    public static boolean isClientBiddingDynamic(MediationAdLoaderBaseFunction adLoaderBaseFunction,
                                          MediationAdSlotValueSet adSlotValueSet) {
        if (adLoaderBaseFunction == null || adSlotValueSet == null) return false;
        boolean dynamicAdnName = false;
        boolean dynamicAdSlotValue = false;
        // The do-while(false) runs once and only groups the checks.
        do {
            if (adSlotValueSet.getExtraObject() != null) {
                // The flag must be an Integer equal to 1; a Long or the string "1" does not count.
                Object adapterType = adSlotValueSet.getExtraObject().get("dynamic_adapter_type");
                if (adapterType instanceof Integer) {
                    if ((Integer) adapterType == 1) {
                        dynamicAdnName = true;
                    }
                }
            }
            boolean customBidding = adLoaderBaseFunction.isClientBidding();

            if (adSlotValueSet.getExtraObject() != null) {
                Object adapterType = adSlotValueSet.getExtraObject().get("wf_dynamic_adapter_type");
                if (adapterType instanceof Integer) {
                    if ((Integer) adapterType == 1) {
                        dynamicAdSlotValue = true;
                    }
                }
            }
            boolean biddingAdType = false;
            try {
                // If getBiddingType throws, biddingAdType stays false, so only check1 can succeed.
                if (adLoaderBaseFunction.getBiddingType() == 0) {
                    biddingAdType = true;
                }
            } catch (Throwable ignore) {}

            // Example: dynamic_adapter_type 1 with isClientBidding false, plus
            // wf_dynamic_adapter_type 1 with bidding type 0, returns true through check2.
            boolean check1 = dynamicAdnName && customBidding;
            boolean check2 = dynamicAdSlotValue && biddingAdType;
            if (check1 || check2) {
                return true;
            }
        } while (false);
        return false;
    }

    public static boolean isPrivacyAllowed(MediationInitConfig initConfig, String key) {
        // Permissive default: an empty key or null config allows, as do a null privacy map, a
        // missing key, a value of another type, or any exception.
        if (TextUtils.isEmpty(key) || initConfig == null) return true;
        try {
            Map<String, Object> conf = initConfig.userPrivacyConfig();
            if (conf == null) return true;
            Object value = conf.get(key);
            if (value instanceof Boolean) {
                return (boolean) value;
            } else if (value instanceof Integer) {
                // Integer values allow unless exactly 0, e.g. 2 allows and 0 denies.
                return ((Integer) value) != 0;
            } else if (value instanceof String) {
                // Only the exact string "0" denies; "false" or "" still allows.
                return !"0".equals(value);
            }
        } catch (Throwable ignore) {}
        return true;
    }
}
