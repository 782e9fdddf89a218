/*
 * Holds the app's remotely tuned settings as static fields and fills them from server JSON.
 * applyConfig reads the main settings object, applyAdConfig pushes interstitial limits into
 * InterstitialAdLimits, and parseVipTypes rebuilds the list of VIP offers; other code reads the
 * fields directly. Several switches are gated per channel and app version: a switch turns on only
 * when both its channel list and its version list are non-empty and contain the current channel
 * and version code. The package checks compare the running application's package name with fixed
 * ids. All state is static, so every reader sees the last config applied.
 */
package app.channel2;

import app.ui.AdEventDispatcher;

import app.document.AppInfo;

import android.text.TextUtils;

import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.VipTypeModel;

import java.util.ArrayList;

import kotlin.reflect.InterstitialAdLimits;

import app.log.AppLog.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    /**
     * The initializers below are only defaults until applyConfig runs. It assigns most fields
     * straight from optInt, optString or optBoolean, which yield 0, "" or false for a missing key,
     * so a response without a key resets the field instead of keeping its default. Only fields
     * guarded by has() or an isEmpty check keep their value when the key is absent.
     */
    public static boolean configFlag;
    public static String channel;
    public static String channelAppend;
    public static String wxAppOid = "";
    public static String qqAppOid = "";
    public static String docTitle = "";
    public static String payTitle;
    public static String extraText = null;
    /**
     * Null until parseVipTypes first gets a non-null array; each later call replaces the list
     * instead of appending to it.
     */
    public static ArrayList<VipTypeModel> vipTypes;
    public static boolean forceLogin;
    public static int vipTextType = 2;
    public static int vipExcelType = 1;
    public static int vipBatchCount = 3;
    public static int vipPdfWordType = 1;
    public static int vipFolderCount = 3;
    public static int vipPageType = 1;
    public static int docToWordCount = 1;
    public static int vipShijuanVersion = 5;
    public static int pdfConvertMax = 10485760;
    public static int pdfConvertPageMax = 20;
    public static boolean isReview = false;
    public static boolean synShow = false;
    public static int ocrApiType = 2;
    public static boolean synAutoOpen = false;
    public static boolean saveAlbumVip = true;
    public static String ocrCheckContent = "false";
    public static boolean quanPinImage2Txt = true;
    public static String priceOne;
    public static String priceCode;
    public static String vipToken = null;
    public static String repayBtnText = "立享优惠";
    public static int repayIndex = 0;
    public static boolean showRepay1 = true;
    public static int vipActivityBackRepayType = 0;
    public static int repay2ShowCount = 0;
    public static String kefuUrl = null;
    public static String qiyeId = null;
    public static String ourApi = null;
    public static int useApiType = 0;
    public static Boolean checkVip = true;
    public static String repayBackTime = "7天";
    public static String repayBackMsg = "使用不满意，支持";
    public static boolean isVipBtnScale = false;
    public static String repayOriginPrice = "668";
    public static String repayBackContent = "7天全额退款！";
    public static boolean showBackDialog = true;
    public static boolean showPdfSmwLogo = false;
    public static boolean shareNeedVip = true;
    public static boolean vipShowAgree = false;
    public static String reviewVersion = null;
    public static boolean hideAd = false;
    public static boolean gromoreOpen = false;
    /** Sub-channel the application derives from the raw channel (e.g. "huawei", "oppo"). */
    public static String secondaryChannel = "";
    /** Remote switch "pay_switch"; stays false unless the config turns it on. */
    public static boolean isPaySwitch = false;
    /** Title copied to the clipboard by the repay dialogs; the application sets a default text. */
    public static String repayTitle = "";
    /** Bugly app id for crash reporting ("bugly_app_id" in the remote config). */
    public static String buglyAppId = "";
    /** Enables extra debug logging. */
    public static boolean debug = false;
    /** Copies of forceLogin and vipShowAgree under the names the VIP, home and ID-photo screens read. */
    public static boolean isForeLogin = false;
    public static boolean needLogin = false;
    public static boolean showAgree = false;
    /**
     * Private, so it is read through isSimpleMode. applyConfig changes it only when "simple_mode"
     * is present, so a missing key keeps the previous value.
     */
    private static boolean simpleMode = false;

    static {
        int defaultPayType = PubApi.DEFAULT_PAY_TYPE;
    }

    /**
     * A null argument changes nothing. AppConfig.channel must be non-null whenever any channel
     * list in the JSON is non-empty, because String.contains(null) throws NullPointerException.
     * The version code is read once and turned into a decimal string for every list test. The
     * tests are plain substring matches, so no list format is enforced.
     */
    public static void applyConfig(JSONObject jSONObject) {
        if (jSONObject != null) {
            int versionCode = AppInfo.getVersionCode(PubBaseApplication.instance);
            jSONObject.optInt("default_pay_type");
            String optString = jSONObject.optString("notshow_vip_version");
            String optString2 = jSONObject.optString("notshow_vip_channel");
            // VIP checks stay on unless both lists are non-empty and contain the current values.
            // Example: with channel "abc", version code 105, notshow_vip_channel "abc,xyz" and
            // notshow_vip_version "105", the else branch runs and checkVip becomes false. Drop
            // either key and it stays true.
            if (TextUtils.isEmpty(optString2) || !optString2.contains(channel) || TextUtils.isEmpty(optString) || !optString.contains("" + versionCode)) {
                checkVip = true;
            } else {
                checkVip = false;
            }
            Logger.logObject("check_vip:" + checkVip);
            ocrApiType = jSONObject.optInt("ocr_api_type");
            vipShijuanVersion = jSONObject.optInt("vip_shijuan_v2");
            docToWordCount = jSONObject.optInt("doc_to_word_count");
            vipTextType = jSONObject.optInt("vip_text");
            vipFolderCount = jSONObject.optInt("vip_folder_count");
            vipExcelType = jSONObject.optInt("vip_excel");
            vipPdfWordType = jSONObject.optInt("vip_pdf_word");
            vipBatchCount = jSONObject.optInt("vip_batch_count");
            jSONObject.optBoolean("rewardAdOpen");
            repayBtnText = jSONObject.optString("repay_btn_txt");
            String repayTitleValue = jSONObject.optString("repay_title");
            // repay_title replaces the application's default text only when it is non-empty,
            // unlike repayBtnText above, which takes whatever the key yields.
            if (!TextUtils.isEmpty(repayTitleValue)) {
                repayTitle = repayTitleValue;
            }
            repayIndex = jSONObject.optInt("repay_index");
            showRepay1 = jSONObject.optBoolean("show_repay_1");
            vipActivityBackRepayType = jSONObject.optInt("vipactivity_back_show_repay_type");
            jSONObject.optString("vip_btn_msg");
            repay2ShowCount = jSONObject.optInt("repay2_show_count");
            kefuUrl = jSONObject.optString("kefu_url");
            qiyeId = jSONObject.optString("qiye_id");
            ourApi = jSONObject.optString("our_api");
            useApiType = jSONObject.optInt("use_api_type");
            repayBackMsg = jSONObject.optString("repay_back_msg");
            repayBackTime = jSONObject.optString("repay_back_time");
            isVipBtnScale = jSONObject.optBoolean("isVipBtnScale");
            repayOriginPrice = jSONObject.optString("repay_origin_price");
            repayBackContent = jSONObject.optString("repay_back_content");
            showBackDialog = jSONObject.optBoolean("show_back_dialog");
            jSONObject.optString("hw_ad_versions");
            showPdfSmwLogo = jSONObject.optBoolean("show_pdf_smw_logo");
            Logger.logObject("SConfig.show_pdf_smw_logo == 1== :" + showPdfSmwLogo);
            shareNeedVip = jSONObject.optBoolean("share_need_vip");
            Logger.logObject("share_need_vip = " + shareNeedVip);
            synAutoOpen = jSONObject.optBoolean("syn_auto_open");
            synShow = jSONObject.optBoolean("syn_show");
            // ocrCheckContent keeps its default "false" string when the key is missing or empty.
            if (!TextUtils.isEmpty(jSONObject.optString("ocr_check_content"))) {
                ocrCheckContent = jSONObject.optString("ocr_check_content");
            }
            // has() tells a missing key apart from false, so saveAlbumVip keeps its default true
            // unless the config names it.
            if (jSONObject.has("save_album_vip")) {
                saveAlbumVip = jSONObject.optBoolean("save_album_vip");
            }
            jSONObject.optBoolean("showResumeChaNew");
            quanPinImage2Txt = jSONObject.optBoolean("isQuanPinImage2Txt");
            // Both conversion limits become 0 when their keys are missing; their defaults survive
            // only if applyConfig never runs.
            pdfConvertMax = jSONObject.optInt("pdf_convert_max");
            pdfConvertPageMax = jSONObject.optInt("pdf_convert_page_max");
            vipPageType = jSONObject.optInt("vip_page_type");
            // The gate result goes into a local first and is assigned once. The log line below
            // therefore shows forceLogin before any review override.
            boolean isForce = false;
            String forceLoginChannels = jSONObject.optString("force_login_channle");
            String forceLoginVersions = jSONObject.optString("force_login_version");
            if (!TextUtils.isEmpty(forceLoginChannels) && forceLoginChannels.contains(channel) && !TextUtils.isEmpty(forceLoginVersions) && forceLoginVersions.contains("" + versionCode)) {
                isForce = true;
            }
            forceLogin = isForce;
            Logger.logObject(AdEventDispatcher.concat("fv:", forceLoginChannels, ", fc:", forceLoginVersions, ", isForce:").append(forceLogin)
                    .append(", --- CHANNEL_UMENG=").append(channel).append(", versionCode:").append(versionCode).toString());
            String optString6 = jSONObject.optString("vip_show_agree_channel");
            String optString7 = jSONObject.optString("vip_show_agree_version");
            // Same channel-and-version gate as force login. It is assigned on both branches, so a
            // miss turns the switch off again.
            if (!TextUtils.isEmpty(optString6) && optString6.contains(channel) && !TextUtils.isEmpty(optString7) && optString7.contains("" + versionCode)) {
                vipShowAgree = true;
            } else {
                vipShowAgree = false;
            }
            Logger.logObject("vip_show_agree:" + vipShowAgree);
            String hideAdChannels = jSONObject.optString("hide_ad_channel");
            String hideAdVersions = jSONObject.optString("hide_ad_version");
            if (!TextUtils.isEmpty(hideAdChannels) && hideAdChannels.contains(channel) && !TextUtils.isEmpty(hideAdVersions) && hideAdVersions.contains("" + versionCode)) {
                hideAd = true;
            } else {
                hideAd = false;
            }
            Logger.logObject("hide_ad1:" + hideAd);
            // The review gate runs after the individual gates so that its overrides win. When it
            // matches, shareNeedVip is turned off and forceLogin, hideAd and vipShowAgree are
            // forced on.
            String optString10 = jSONObject.optString("is_review_channle");
            String optString11 = jSONObject.optString("is_review_version");
            // Stores the raw version list whether or not the gate matches; it is "" when the key
            // is absent.
            reviewVersion = optString11;
            if (!TextUtils.isEmpty(optString10) && optString10.contains(channel) && !TextUtils.isEmpty(optString11) && optString11.contains("" + versionCode)) {
                isReview = true;
                int defaultPayType = PubApi.DEFAULT_PAY_TYPE;
                shareNeedVip = false;
                forceLogin = true;
                hideAd = true;
                vipShowAgree = true;
            } else {
                isReview = false;
            }
            Logger.logObject("isReview:" + isReview + ", hide_ad2:" + hideAd);
            // Copied only after the review override, so the mirrors match the final forceLogin and
            // vipShowAgree.
            isForeLogin = forceLogin;
            needLogin = forceLogin;
            showAgree = vipShowAgree;
            // Like simple_mode below, pay_switch is read only when present, so an absent key
            // leaves the previous value.
            if (jSONObject.has("pay_switch")) {
                isPaySwitch = jSONObject.optBoolean("pay_switch");
            }
            if (jSONObject.has("simple_mode")) {
                simpleMode = jSONObject.optBoolean("simple_mode");
            }
            // bugly_app_id and wx_app_oid replace the current values only when they are non-empty.
            String buglyId = jSONObject.optString("bugly_app_id");
            if (!TextUtils.isEmpty(buglyId)) {
                buglyAppId = buglyId;
            }
            String wxAppOidValue = jSONObject.optString("wx_app_oid");
            if (!TextUtils.isEmpty(wxAppOidValue)) {
                wxAppOid = wxAppOidValue;
            }
            gromoreOpen = jSONObject.optBoolean("gromore_open");
        }
    }

    /**
     * A null object, or a key that is missing or 0, leaves the matching limit in
     * InterstitialAdLimits untouched.
     */
    public static void applyAdConfig(JSONObject adConfig) {
        if (adConfig != null) {
            TextUtils.isEmpty(adConfig.optString("TOUTIAO_KAI_ID"));
            TextUtils.isEmpty(adConfig.optString("TOUTIAO_KAI_RESUME_ID"));
            TextUtils.isEmpty(adConfig.optString("TT_CHA_IMAGE2TXT"));
            TextUtils.isEmpty(adConfig.optString("TT_CHA_IMAGE_ONE"));
            int imageOneCount = adConfig.optInt("AD_COUNT_CHA_IMAGE_ONE");
            if (imageOneCount != 0) {
                InterstitialAdLimits.maxImageInterstitials = imageOneCount;
            }
            int imageOneSpacing = adConfig.optInt("AD_SPACE_CHA_IMAGE_ONE");
            if (imageOneSpacing != 0) {
                InterstitialAdLimits.imageInterstitialSpacing = imageOneSpacing;
            }
            // The IMAGE_FINISH keys write the same two fields as the IMAGE_ONE keys, so when both
            // are non-zero the later one wins. Example: AD_COUNT_CHA_IMAGE_ONE 3 and
            // AD_COUNT_CHA_IMAGE_FINISH 5 leave maxImageInterstitials at 5.
            int imageFinishCount = adConfig.optInt("AD_COUNT_CHA_IMAGE_FINISH");
            if (imageFinishCount != 0) {
                InterstitialAdLimits.maxImageInterstitials = imageFinishCount;
            }
            int imageFinishSpacing = adConfig.optInt("AD_SPACE_CHA_IMAGE_FINISH");
            if (imageFinishSpacing != 0) {
                InterstitialAdLimits.imageInterstitialSpacing = imageFinishSpacing;
            }
            int textResultCount = adConfig.optInt("AD_COUNT_CHA_TEXT_RESULT");
            if (textResultCount != 0) {
                InterstitialAdLimits.maxTextResultInterstitials = textResultCount;
            }
        }
    }

    /**
     * Simple mode shows only the document page of the home screen; the remote config turns it on
     * with "simple_mode".
     */
    public static boolean isSimpleMode() {
        return simpleMode;
    }

    /**
     * Compares the running application's package name with a fixed id; PubBaseApplication.instance
     * must already be set.
     */
    public static boolean isScannerPackage() {
        if ("pdf.talvaria.pdfscanner.documentscanner.textscanner.free.scanner".equals(PubBaseApplication.instance.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Same check as isScannerPackage, against a different fixed id.
     */
    public static boolean isCameraPackage() {
        if ("com.camera.scanner.imagetotext.pdfcreator".equals(PubBaseApplication.instance.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh list from each element's name, price, memo and paycode strings and returns
     * it. A null array leaves vipTypes as it was and returns it, which can be null. Each element
     * is expected to be a JSON object; a non-object element makes optJSONObject return null, and
     * the field reads then throw NullPointerException.
     */
    public static ArrayList<VipTypeModel> parseVipTypes(JSONArray jSONArray) throws JSONException {
        if (jSONArray != null) {
            // The list is assigned before the loop, so a failure partway through leaves vipTypes
            // holding the entries parsed so far.
            vipTypes = new ArrayList<>();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                VipTypeModel vipTypeModel = new VipTypeModel();
                vipTypeModel.name = optJSONObject.optString("name");
                vipTypeModel.price = optJSONObject.optString("price");
                vipTypeModel.memo = optJSONObject.optString("memo");
                vipTypeModel.paycode = optJSONObject.optString("paycode");
                vipTypes.add(vipTypeModel);
            }
        }
        return vipTypes;
    }

    /**
     * True when the running package name matches any of the three fixed ids.
     */
    public static boolean isSpecialPackage() {
        if ("com.obmeren.saomiaowang.jiujin".equals(PubBaseApplication.instance.getPackageName())) {
            return true;
        }
        if ("com.obmeren.saomiaowang.hksmqnw".equals(PubBaseApplication.instance.getPackageName())) {
            return true;
        }
        if ("com.jiujin.dida.scanner".equals(PubBaseApplication.instance.getPackageName())) {
            return true;
        }
        return false;
    }
}
