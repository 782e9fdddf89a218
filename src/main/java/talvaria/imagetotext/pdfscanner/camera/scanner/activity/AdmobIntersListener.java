package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import adlistener.AbsFullAdLoadingListener;

/** Callback for the interstitial ad loaded in {@link ImageOnlyOneActivity}. */
public final class AdmobIntersListener extends AbsFullAdLoadingListener {
}
