/*
 * Adapts a GDT unified interstitial ad to a mediation protocol in which integer function ids
 * arrive either through applyFunction with a SparseArray or through call with a ValueSet; both
 * routes dispatch to the same methods. createAd must run first, because the video settings and
 * loadAd do nothing while interstitialAd is null. loadAd stores the caller's bridge as a Function
 * that the listener feeds with success or error maps. On the first success the listener wraps the
 * ad in an AdCallbackHolder, and the later show, click and close events go through that holder's
 * own callback instead.
 */
package ad.listener;

import adapter.gdt.callbacks.AdLoadTracker;

import app.ui.AdEventDispatcher;

import util.AdLog;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.msdk.adapter.gdt.base.proto.BaseFunction;
import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationValueUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.function.Function;

/**
 * Bridges the GDT unified interstitial ad to the mediation function protocol.
 */
public final class GdtInterstitialBridge extends BaseFunction implements Bridge {
  /**
   * Set only by loadAd and read by onADReceive and onNoAD; while it is null, load results are
   * logged but not forwarded.
   */
  public Function<SparseArray<Object>, Object> callback;
  /**
   * Stays null until createAd receives an Activity.
   */
  public UnifiedInterstitialAD interstitialAd;
  /**
   * Created lazily on the first onADReceive and reused afterwards; lifecycle events are forwarded
   * only once its callback field is set.
   */
  public AdCallbackHolder callbackHolder;

  public final void createAd(Context context, String adId) {
    AdLog.log("createUnifiedInterstitialAD context = " + context + " adnId = " + adId);
    // A non-Activity context, or null, creates nothing and reports no error, so the later calls
    // stay silent no-ops; an ad created earlier is kept.
    if (context instanceof Activity) {
      // The listener field initializer has already run by the time any method is called, so a
      // non-null listener is passed here.
      interstitialAd = new UnifiedInterstitialAD((Activity) context, adId, listener);
      // Only reported when not running on the mediation main thread
      if (!Thread.currentThread().getName().equals("gm_t_main")) {
        AdLoadTracker.track(context, GdtInterstitialBridge.class.getName());
      }
    }
  }

  public final void loadAd(Object bridge) {
    AdLog.log("load ad bridge = " + bridge);
    if (interstitialAd != null) {
      // The callback is replaced before loadAD so that load results reach this bridge; without an
      // ad, the bridge is not stored at all.
      callback = BridgeWrapper.covertToFunction(bridge);
      interstitialAd.loadAD();
    }
  }

  public final void setVideoOption(Map<String, Object> map) {
    AdLog.log("setVideoOption map = " + map);
    // A default option is applied when the map is null, lacks the key or holds another type, so
    // every call sets some option.
    VideoOption videoOption = new VideoOption.Builder().build();
    if (map != null) {
      Object option = map.get("key_gdt_video_option");
      if (option instanceof VideoOption) {
        videoOption = (VideoOption) option;
      }
    }
    if (interstitialAd != null) {
      interstitialAd.setVideoOption(videoOption);
    }
  }

  public final void setMaxVideoDuration(Map<String, Object> map) {
    AdLog.log("setMaxVideoDuration map = " + map);
    if (map != null) {
      Object value = map.get("key_gdt_max_video_duration");
      if (value instanceof Integer) {
        int duration = (int) value;
        // Only a positive Integer is applied: 30 sets 30, while 0, -5 or a Long value is ignored
        // and the current setting stays.
        if (duration > 0 && interstitialAd != null) {
          interstitialAd.setMaxVideoDuration(duration);
        }
      }
    }
  }

  public final void setMinVideoDuration(Map<String, Object> map) {
    AdLog.log("setMinVideoDuration map = " + map);
    if (map != null) {
      Object value = map.get("key_gdt_min_video_duration");
      if (value instanceof Integer) {
        int duration = (int) value;
        // Same rule as the maximum: a non-positive or non-Integer value leaves the minimum
        // unchanged.
        if (duration > 0 && interstitialAd != null) {
          interstitialAd.setMinVideoDuration(duration);
        }
      }
    }
  }

  @Override
  public final <T> T applyFunction(int funcId, SparseArray<Object> parameter, Class<T> returnType) {
    if (funcId == 40017) {
      String adnId = MediationValueUtil.objectValue(parameter.get(50000), String.class, null);
      Context context = MediationValueUtil.objectValue(parameter.get(10000), Context.class, null);
      createAd(context, adnId);
    } else if (funcId == 40018) {
      Map<String, Object> map = MediationValueUtil.objectValue(parameter.get(50010), Map.class, null);
      setVideoOption(map);
    } else if (funcId == 40019) {
      Map<String, Object> map = MediationValueUtil.objectValue(parameter.get(50010), Map.class, null);
      setMaxVideoDuration(map);
    } else if (funcId == 40020) {
      Map<String, Object> map = MediationValueUtil.objectValue(parameter.get(50010), Map.class, null);
      setMinVideoDuration(map);
    } else if (funcId == 40002) {
      Object bridge = MediationValueUtil.objectValue(parameter.get(10004), Object.class, null);
      loadAd(bridge);
    } else if (funcId == 40025) {
      Map map = MediationValueUtil.objectValue(parameter.get(50010), Map.class, null);
      AdLog.log("setExtraUserData map = " + map);
      if (map != null) {
        // A static call that does not touch interstitialAd, so it works even before createAd.
        GlobalSetting.setExtraUserData(map);
      }
    }
    return null;
  }

  @Override
  public <T> T call(int funcId, ValueSet valueSet, Class<T> returnType) {
    if (funcId == 40017) {
      String adnId = valueSet.objectValue(50000, String.class);
      Context context = valueSet.objectValue(10000, Context.class);
      createAd(context, adnId);
    } else if (funcId == 40018) {
      Map<String, Object> map = valueSet.objectValue(50010, Map.class);
      setVideoOption(map);
    } else if (funcId == 40019) {
      Map<String, Object> map = valueSet.objectValue(50010, Map.class);
      setMaxVideoDuration(map);
    } else if (funcId == 40020) {
      Map<String, Object> map = valueSet.objectValue(50010, Map.class);
      setMinVideoDuration(map);
    } else if (funcId == 40002) {
      Bridge bridge = valueSet.objectValue(10004, Bridge.class);
      loadAd(bridge);
    } else if (funcId == 40025) {
      Map map = valueSet.objectValue(50010, Map.class);
      AdLog.log("setExtraUserData map = " + map);
      if (map != null) {
        GlobalSetting.setExtraUserData(map);
      }
    }
    return null;
  }

  @Override
  public final ValueSet values() {
    // Exposes no values to callers.
    return null;
  }

  public final UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
    @Override
    public void onADReceive() {
      AdLog.log("adn onADReceive");
      if (callback != null) {
        if (callbackHolder == null) {
          // The holder wraps the ad current at the first receive; a later createAd does not rewrap
          // it, because the existing holder is reused.
          callbackHolder = new AdCallbackHolder(interstitialAd);
        }
        SparseArray<Object> success = new SparseArray<>();
        success.put(-99999987, 60008);
        success.put(-99999985, null);
        // The success map carries the holder under 50005, which is how the caller obtains it.
        success.put(50005, callbackHolder);
        callback.apply(success);
      }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
      AdLog.log("adnOnError adError = " + adError);
      if (callback != null) {
        SparseArray<Object> error = new SparseArray<>();
        error.put(-99999987, 60001);
        error.put(-99999985, null);
        // The error map carries the GDT error wrapped in an AdErrorBridge under 50006.
        error.put(50006, new AdErrorBridge(adError));
        callback.apply(error);
      }
    }

    @Override
    public void onADOpened() {
      AdLog.log("onADOpened");
      // Both checks are needed: the holder exists only after a successful receive with a callback
      // set, and its own callback may still be unset.
      if (callbackHolder != null && callbackHolder.callback != null) {
        SparseArray<Object> open = new SparseArray<>();
        // AdEventDispatcher.putEvent fills the empty map with the event code and the same two keys
        // used in the load result maps, before the holder's callback receives it.
        AdEventDispatcher.putEvent(60011, open, -99999987, -99999985, Void.class);
        callbackHolder.callback.apply(open);
      }
    }

    @Override
    public void onADExposure() {
      AdLog.log("onADExposure");
      if (callbackHolder != null && callbackHolder.callback != null) {
        SparseArray<Object> show = new SparseArray<>();
        AdEventDispatcher.putEvent(60009, show, -99999987, -99999985, Void.class);
        callbackHolder.callback.apply(show);
      }
    }

    @Override
    public void onADClicked() {
      AdLog.log("onADClicked");
      if (callbackHolder != null && callbackHolder.callback != null) {
        SparseArray<Object> show = new SparseArray<>();
        AdEventDispatcher.putEvent(60004, show, -99999987, -99999985, Void.class);
        callbackHolder.callback.apply(show);
      }
    }

    @Override
    public void onADLeftApplication() {
      AdLog.log("onADLeftApplication");
      if (callbackHolder != null && callbackHolder.callback != null) {
        SparseArray<Object> left = new SparseArray<>();
        AdEventDispatcher.putEvent(60012, left, -99999987, -99999985, Void.class);
        callbackHolder.callback.apply(left);
      }
    }

    @Override
    public void onADClosed() {
      AdLog.log("onADClose");
      if (callbackHolder != null && callbackHolder.callback != null) {
        SparseArray<Object> close = new SparseArray<>();
        AdEventDispatcher.putEvent(60006, close, -99999987, -99999985, Void.class);
        callbackHolder.callback.apply(close);
      }
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }
  };
}
