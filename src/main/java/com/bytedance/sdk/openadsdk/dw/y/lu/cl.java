/*
 * Converts an ad slot to and from a sparse array keyed by integer constants, so its settings can
 * be passed around as plain keyed values. The writer copies each getter into a ValueSetBuilder and
 * wraps reward name, reward amount and icon style in suppliers, so those three are read from the
 * slot only when asked for. The reader rebuilds a slot through AdSlot.Builder, using a fallback
 * default for each absent key. Two private helpers turn the load type into an integer code and
 * back, and the nested holder fetches a mediation slot through a converter function.
 */
package com.bytedance.sdk.openadsdk.dw.y.lu;

import valuereader.ValueReader;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.dw.y.y.rh;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

import java.util.function.Function;
import java.util.function.Supplier;

import valueset.ValueSetBuilder;

public class cl {

    /**
     * Returns an empty array rather than null for a null slot, so callers get an array either way.
     */
    public static final SparseArray<Object> y(AdSlot adSlot) {
        if (adSlot == null) {
            return new SparseArray<>();
        }
        ValueSetBuilder valueSet = ValueSetBuilder.create();
        valueSet.putString(260001, adSlot.getAdId());
        valueSet.putString(260002, adSlot.getCreativeId());
        valueSet.putString(260003, adSlot.getExt());
        valueSet.putString(260004, adSlot.getCodeId());
        valueSet.putBoolean(260005, adSlot.isAutoPlay());
        valueSet.putInt(260006, adSlot.getImgAcceptedWidth());
        valueSet.putInt(260007, adSlot.getImgAcceptedHeight());
        // The two express sizes are boxed Floats put straight into the builder's backing array
        // instead of through a typed put method; the reader reads them back with floatValue and a
        // 0.0 default.
        Float expressWidth = adSlot.getExpressViewAcceptedWidth();
        SparseArray<Object> array = valueSet.values;
        array.put(260008, expressWidth);
        array.put(260009, adSlot.getExpressViewAcceptedHeight());
        valueSet.putBoolean(260010, adSlot.isSupportDeepLink());
        valueSet.putBoolean(260011, adSlot.isSupportRenderConrol());
        valueSet.putInt(2600012, adSlot.getAdCount());
        valueSet.putString(260013, adSlot.getMediaExtra());
        valueSet.putString(260014, adSlot.getUserID());
        valueSet.putInt(260015, adSlot.getOrientation());
        valueSet.putInt(260016, adSlot.getNativeAdType());
        valueSet.putObject(260017, adSlot.getExternalABVid());
        valueSet.putInt(260018, adSlot.getAdloadSeq());
        valueSet.putString(260019, adSlot.getPrimeRit());
        valueSet.putInt(260020, adSlot.getAdType());
        valueSet.putString(260021, adSlot.getBidAdm());
        valueSet.putString(260022, adSlot.getUserData());
        // Stored as the integer code from the helper below, so LOAD is written as 3 and PRELOAD as
        // 1.
        valueSet.putObject(260023, y(adSlot.getAdLoadType()));
        // The supplier reads the reward name only when the consumer calls get, so a later change
        // on the same slot object is seen.
        valueSet.putObject(260024, new Supplier<String>() {
            @Override
            public String get() {
                return adSlot.getRewardName();
            }
        });
        valueSet.putObject(260025, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return adSlot.getRewardAmount();
            }
        });
        valueSet.putObject(260026, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return adSlot.isSupportIconStyle();
            }
        });
        // Added only when a mediation slot is set, and then wrapped in an adapter instead of being
        // stored directly.
        if (adSlot.getMediationAdSlot() != null) {
            valueSet.putObject(8260028, new com.bytedance.sdk.openadsdk.mediation.ad.y.y.cl.y(adSlot.getMediationAdSlot()));
        }
        return valueSet.build().sparseArray();
    }

    /**
     * Rebuilds a slot from an array. An absent key falls back to the default passed to the reader:
     * null for strings, false for flags and 0 for numbers.
     */
    public static AdSlot y(SparseArray<Object> sparseArray) {
        AdSlot.Builder builder = new AdSlot.Builder();
        ValueSetBuilder.Values reader = ValueReader.wrap(sparseArray);
        // The object under the mediation key is handed to rh.y, and the result becomes the
        // holder's converter; the mediation slot is then fetched through that holder while the
        // builder chain runs.
        y mediationSlotHolder = new y(rh.y((Object) reader.objectValue(8260028, Object.class)));
        builder.setAdId(reader.stringValue(260001, null))
                .setCreativeId(reader.stringValue(260002, null))
                .setExt(reader.stringValue(260003, null))
                .setCodeId(reader.stringValue(260004, null))
                .setIsAutoPlay(reader.booleanValue(260005, false))
                .setImageAcceptedSize(reader.intValue(260006, 0), reader.intValue(260007, 0))
                .setExpressViewAcceptedSize(reader.floatValue(260008, 0.0F), reader.floatValue(260009, 0.0F))
                .setSupportDeepLink(reader.booleanValue(260010, false))
                .setAdCount(reader.intValue(2600012, 0))
                .setMediaExtra(reader.stringValue(260013, null))
                .setUserID(reader.stringValue(260014, null))
                .setExternalABVid(reader.objectValue(260017, int[].class))
                .setAdloadSeq(reader.intValue(260018, 0))
                .setPrimeRit(reader.stringValue(260019, null))
                .setAdType(reader.intValue(260020, 0))
                .withBid(reader.stringValue(260021, null))
                .setUserData(reader.stringValue(260022, null))
                .setAdLoadType(y(reader.intValue(260023, 0)))
                .setMediationAdSlot(mediationSlotHolder.y())
                .setOrientation(reader.intValue(260015, 0))
                .setRewardName(reader.objectValue(260024, String.class))
                .setRewardAmount(reader.intValue(260025, 0));
        // The builder has no setter that takes this flag, so render control is switched on only
        // when the stored flag is true.
        if (reader.booleanValue(260011, false)) {
            builder.supportRenderControl();
        }
        return builder.build();
    }

    /**
     * A null type maps to null, as does any type other than the three handled here; UNKNOWN maps
     * to -1.
     */
    private static Integer y(TTAdLoadType loadType) {
        if (loadType == null) {
            return null;
        }
        if (loadType == TTAdLoadType.UNKNOWN) {
            return -1;
        }
        if (loadType == TTAdLoadType.LOAD) {
            return 3;
        }
        if (loadType == TTAdLoadType.PRELOAD) {
            return 1;
        }
        return null;
    }

    /**
     * Only 3 and 1 are recognised, so both -1 and the reader's default of 0 come back as UNKNOWN,
     * while LOAD goes to 3 and back to LOAD.
     */
    private static TTAdLoadType y(int code) {
        if (code == 3) {
            return TTAdLoadType.LOAD;
        }
        if (code == 1) {
            return TTAdLoadType.PRELOAD;
        }
        return TTAdLoadType.UNKNOWN;
    }

    public static class y {

        /**
         * Takes a request array and returns the answer object.
         */
        private Function<SparseArray<Object>, Object> y;

        public y(Function<SparseArray<Object>, Object> converter) {
            this.y = converter;
        }

        // Asks the bridge for its mediation ad slot; anything else yields null.
        public IMediationAdSlot y() {
            // Builds a request array with a single key and value and passes it to the converter;
            // the converter's return value is used only after the type check below.
            SparseArray<Object> parent = new SparseArray<>();
            parent.put(-99999987, 8260031);
            Object value = y.apply(parent);
            if (value instanceof IMediationAdSlot) {
                return (IMediationAdSlot) value;
            }
            return null;
        }
    }
}
