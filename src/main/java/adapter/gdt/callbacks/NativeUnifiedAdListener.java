/*
 * Turns the SDK's unified native load result into mediation callbacks on the loader's custom
 * loader. Each item of a non-empty list gets a NativeAdWrapper built with a bridge, the slot's
 * video option or a default, and the load config. The bridges are then reported together in one
 * notifyAdSuccess call. An empty or null list and a no-ad error both go to notifyAdFailed, with
 * code 80001 when there is no data or no error object.
 */
package adapter.gdt.callbacks;

import android.content.Context;
import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class NativeUnifiedAdListener implements NativeADUnifiedListener {
    public final GdtAdLoader loader;
    public final MediationAdSlotValueSet slotValues;
    public final Context context;

    public NativeUnifiedAdListener(Context context, GdtAdLoader loader, MediationAdSlotValueSet slotValues) {
        this.loader = loader;
        this.slotValues = slotValues;
        this.context = context;
    }

    @Override
    public final void onADLoaded(List<NativeUnifiedADData> list) {
        GdtAdLoader loader = this.loader;
        if (list != null && list.size() > 0) {
            ArrayList<Object> bridges = new ArrayList<>();
            for (NativeUnifiedADData data : list) {
                // getGMBridge is called once per item, and that same result goes to the wrapper
                // and into the list.
                Function<SparseArray<Object>, Object> gmBridge = loader.customLoader.getGMBridge();
                VideoOption option = new VideoOption.Builder().build();
                MediationAdSlotValueSet set = slotValues;
                // instanceof also rejects null, so a missing or foreign option keeps the default
                // built above.
                if (set.getGdtVideoOption() instanceof VideoOption) {
                    option = (VideoOption) set.getGdtVideoOption();
                }
                // The wrapper binds itself to the bridge; the bridge is what gets reported.
                new NativeAdWrapper(context, data, loader.customLoader, gmBridge, option, loader.loadConfig);
                bridges.add(gmBridge);
            }
            // Success is reported once, after every item is wrapped, with bridges in list order.
            loader.customLoader.notifyAdSuccess(bridges);
        } else {
            // A null list and an empty list share this failure path and code.
            loader.customLoader.notifyAdFailed(80001, "\u8bf7\u6c42\u6210\u529f\uff0c\u4f46\u65e0\u5e7f\u544a\u53ef\u7528");
        }
    }

    @Override
    public final void onNoAD(AdError e) {
        GdtAdLoader loader = this.loader;
        if (e != null) {
            loader.customLoader.notifyAdFailed(e.getErrorCode(), e.getErrorMsg());
        } else {
            // Without an error object there is no SDK code, so the fixed code is used instead.
            loader.customLoader.notifyAdFailed(80001, "error is null");
        }
    }
}
