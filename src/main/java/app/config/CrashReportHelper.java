package app.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import app.channel2.AppConfig;

public class CrashReportHelper extends AppConfig {
	public static String appKey = "YOUR_API_KEY";
	public static String appSecret = "YOUR_SECRET_KEY";
	public static String language = "CHN_ENG";
	/**
	 * Log tag of the crash-report and permission helpers.
	 */
	public static final String TAG = "CrashReportHelper";
	/**
	 * Secret key of the Baidu OCR access-token request (client_secret, paired with appKey).
	 * Left empty on purpose: the key is issued to the app's owner and must be filled in by them.
	 */
	public static String secretKey = "";
	/**
	 * Secret key of the Baidu translation API (used with its app id to sign requests).
	 * Left empty on purpose: the key is issued to the app's owner and must be filled in by them.
	 */
	public static String baiduSecretKey = "";


	/**
	 * All failures are swallowed, so reporting setup can never break the caller.
	 */
	public static void setReportUser(final Context mContext, final String userId) {
		try {
			if (!TextUtils.isEmpty(userId))
				CrashReport.setUserId(mContext, userId);
			// Brand and model joined by "_", for example "brand_model".
			final String deviceModel = Build.BRAND + "_" + Build.MODEL;
			if (!TextUtils.isEmpty(deviceModel))
				CrashReport.setDeviceModel(mContext, deviceModel);
			Log.d("crashreportinfo", "userID:" + userId + ", deviceModel:" + deviceModel);
		} catch (Throwable ignored) {
		}
	}
}
