package ui;

import adlistener.AbsFullAdLoadingListener;

/** Load callback of the interstitial requested by the document list home. */
public final class AdLoadHandler extends AbsFullAdLoadingListener {
}
