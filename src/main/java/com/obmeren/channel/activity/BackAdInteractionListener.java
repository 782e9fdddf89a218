/*
 * Relays the interaction and render callbacks of the back-dialog feed ad to the owning
 * LibBaseMainActivity. After a successful render it puts the rendered view into the activity's
 * backAdContainer. When the ad is dismissed it asks the activity to load a new back ad. Clicks,
 * shows and render failures are only logged.
 */
package com.obmeren.channel.activity;

import app.ui.Utils;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.log.Logger;

public final class BackAdInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    public final LibBaseMainActivity activity;

    public BackAdInteractionListener(LibBaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Logger.logObject("ad onRenderSuccess 1" );
        LibBaseMainActivity act = activity;

        ViewGroup adContainerView = act.backAdContainer;
        //返回view的宽高 单位 dp
        if (adContainerView == null) {
            return;
        }
        adContainerView.setVisibility(View.VISIBLE);
        // Clearing the container first keeps at most one ad view in it when render succeeds more
        // than once.
        adContainerView.removeAllViews();
        adContainerView.addView(view);
        Logger.logObject("ad onRenderSuccess addview:"+view);
    }

    @Override
    public void onAdDismiss() {
        // Reloading inflates a new back-dialog layout, so backView and backAdContainer are
        // replaced.
        activity.CN_loadTTBackAd();
        Logger.logObject("ad onAdDismiss: " );
    }

    @Override
    public void onAdClicked(View view, int type) {
        Logger.logObject("ad onAdClicked: " );
    }
    @Override
    public void onAdShow(View view, int type) {
        Utils.logConcat("ad onAdShow: " , type);
    }
    @Override
    public void onRenderFail(View view, String msg, int code) {
        Logger.logObject("ad render fail,code "+code+",msg = "+msg);
    }
}
