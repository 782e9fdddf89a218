/*
 * Holds the ad slot ids as mutable static strings that other code reads after one of the two
 * setters has run. loadAdIds picks one set of ids by comparing the running application's package
 * name with four fixed names, and clearAdIds resets every id to an empty string. Until either
 * setter runs, every field is null.
 */
package app.config;

import com.obmeren.publicklib.PubBaseApplication;

import app.log.Logger;

public final class AdIds extends kotlin.reflect.InterstitialAdLimits {
	public static String appId;
	public static String splashAdId;
	public static String nativeAdId;
	public static String drawAdId;
	public static String bannerAdId;
	public static String rewardAdId;
	public static String interstitialAdId;
	public static String feedAdId;
	public static String openAdId;
	public static String rewardVideoAdId;
	public static String exitAdId;

	/**
	 * 按照包名设置广告id
	 */
	public static void loadAdIds() {
		Logger.logObject("来自广告的用户，设置广告ID");
		// The package name is read from PubBaseApplication.instance in each branch, so that
		// instance must exist before this call. If no name matches, every field keeps its earlier
		// value: null before any setter has run, or whatever was last loaded or cleared.
		if ("com.camera.scanner.imagetotext.pdfcreator".equals(PubBaseApplication.instance.getPackageName())) {
			appId = "YOUR_APP_ID_1";
			bannerAdId = "YOUR_AD_SLOT_ID_1";
			// Within one set several slots share an id; here banner and interstitial get the same
			// value.
			interstitialAdId = "YOUR_AD_SLOT_ID_1";
			splashAdId = "YOUR_AD_SLOT_ID_2";
			rewardAdId = "YOUR_AD_SLOT_ID_2";
			nativeAdId = "YOUR_AD_SLOT_ID_2";
			rewardVideoAdId = "YOUR_AD_SLOT_ID_3";
			openAdId = "YOUR_AD_SLOT_ID_4";
			exitAdId = "YOUR_AD_SLOT_ID_5";
			feedAdId = "YOUR_AD_SLOT_ID_2";
		} else if ("com.document.cam.scanner".equals(PubBaseApplication.instance.getPackageName())) {
			appId = "YOUR_APP_ID_2";
			bannerAdId = "YOUR_AD_SLOT_ID_6";
			interstitialAdId = "YOUR_AD_SLOT_ID_6";
			splashAdId = "YOUR_AD_SLOT_ID_7";
			rewardAdId = "YOUR_AD_SLOT_ID_7";
			nativeAdId = "YOUR_AD_SLOT_ID_8";
			feedAdId = "YOUR_AD_SLOT_ID_9";
			rewardVideoAdId = "YOUR_AD_SLOT_ID_10";
			openAdId = "YOUR_AD_SLOT_ID_11";
			exitAdId = "YOUR_AD_SLOT_ID_12";
		} else if ("com.obmeren.saomiaowang.jiujin".equals(PubBaseApplication.instance.getPackageName())) {
			appId = "YOUR_APP_ID_3";
			bannerAdId = "YOUR_AD_SLOT_ID_13";
			interstitialAdId = "YOUR_AD_SLOT_ID_13";
			splashAdId = "YOUR_AD_SLOT_ID_14";
			rewardAdId = "YOUR_AD_SLOT_ID_14";
			nativeAdId = "YOUR_AD_SLOT_ID_14";
			feedAdId = "YOUR_AD_SLOT_ID_15";
			rewardVideoAdId = "YOUR_AD_SLOT_ID_16";
			openAdId = "YOUR_AD_SLOT_ID_17";
			// The third and fourth sets have no exit slot, so exitAdId becomes empty rather than
			// null.
			exitAdId = "";
		} else if ("com.jiujin.dida.scanner".equals(PubBaseApplication.instance.getPackageName())) {
			appId = "YOUR_APP_ID_4";
			bannerAdId = "YOUR_AD_SLOT_ID_18";
			interstitialAdId = "YOUR_AD_SLOT_ID_18";
			splashAdId = "YOUR_AD_SLOT_ID_19";
			rewardAdId = "YOUR_AD_SLOT_ID_19";
			nativeAdId = "YOUR_AD_SLOT_ID_19";
			feedAdId = "YOUR_AD_SLOT_ID_19";
			rewardVideoAdId = "YOUR_AD_SLOT_ID_20";
			openAdId = "YOUR_AD_SLOT_ID_20";
			exitAdId = "";
		}
	}

	/**
	 * Unlike loadAdIds, this also empties drawAdId. loadAdIds never sets drawAdId, so it holds a
	 * value only after a clear, and that value is empty.
	 */
	public static void clearAdIds() {
		Logger.logObject("广告ID全部置空");
		// 清空广告id设置
		appId = "";
		bannerAdId = "";
		interstitialAdId = "";
		splashAdId = "";
		rewardAdId = "";
		nativeAdId = "";
		feedAdId = "";
		drawAdId = "";
		rewardVideoAdId = "";
		openAdId = "";
		exitAdId = "";
	}


}
