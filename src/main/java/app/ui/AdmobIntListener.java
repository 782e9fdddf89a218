package app.ui;

import adlistener.AbsFullAdLoadingListener;

/** Load callback of the interstitial requested by the PDF preview. */
public final class AdmobIntListener extends AbsFullAdLoadingListener {
}
