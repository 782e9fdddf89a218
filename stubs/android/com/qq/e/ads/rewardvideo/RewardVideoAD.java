// Stand-in for the GDT SDK's rewarded video ad. Nothing is ever loaded: loadAD() changes nothing,
// the ad stays invalid, has no eCPM and showing it does nothing (so no reward is ever given).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;

public class RewardVideoAD extends LiteAbstractAD {
    private int bidECPM;

    public RewardVideoAD(Context context, String posId) {
    }

    public void loadAD() {
    }

    public int getECPM() {
        return -1;
    }

    public void setBidECPM(int price) {
        bidECPM = price;
    }

    public void showAD(Activity activity) {
    }
}
