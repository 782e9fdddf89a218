package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import adlistener.AbsFullAdLoadingListener;

/** Callback for the interstitial ad loaded in {@link ImageOnlyOneV2Activity}. */
public final class AdmobIntersListenerV2 extends AbsFullAdLoadingListener {
}
