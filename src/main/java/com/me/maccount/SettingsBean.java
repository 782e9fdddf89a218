/*
 * Serializable data objects for a settings document, grouping feature limits and switches, help
 * and description entries, VIP plan lists, ad placement ids and review entries. The field names
 * follow the document's keys. In the two ad beans, Gson @SerializedName maps upper-case keys onto
 * lower-case fields. Every class implements Serializable, so instances can be written with Java
 * serialization, for example as an Intent extra.
 */
package com.me.maccount;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SettingsBean implements Serializable {


    public OcrBean ocr;
    public List<VipHelpBean> help;
    public ZjzBean zjz;


    public List<VipTypesBean> vipTypes;
    /**
     * vipTypes and vipTypes2 share VipTypesBean, giving two separate plan lists of the same shape.
     */
    public List<VipTypesBean> vipTypes2;
    public List<VipDescBean> vip_desc;
    public TtAdBean tt_ad;
    public TtAdHwBean tt_ad_hw;


    public List<ReviewDescBean> review_desc;

    public static class VipDescBean implements Serializable{
        public String name;
        public String vip_desc;
        public String not_vip_Desc;
    }

    /**
     * Feature switches and numeric limits. Version and channel values are kept as strings. Any key
     * missing from the parsed document leaves the Java default: false, 0 or null.
     */
    public static class OcrBean implements Serializable{

        public boolean rewardAdOpen;
        public boolean isQuanPinImage2Txt;
        public int pdf_convert_max;
        public int pdf_convert_page_max;
        public int vip_batch_count;
        public int vip_excel;
        public int vip_pdf_word;
        public int vip_text;
        public int default_pay_type;
        public boolean show_repay_1;
        public int repay2_show_count;
        public String repay_btn_txt;
        public String repay_origin_price;
        public boolean isVipBtnScale;

        public String is_review_version;
        public String is_review_channle;
        public int vipactivity_back_show_repay_type;
        public String vip_btn_msg;

        public String force_login_version;
        public String force_login_channle;
        public String force_login_channle_v2;

        public boolean syn_show;
        public boolean syn_auto_open;

        public boolean showResumeChaNew;

        public String repay_back_msg;
        public String repay_back_content;
        public String repay_back_time;
    }

    public static class ZjzBean implements Serializable {

        public String price_one;
        public String price_code;
    }

    public static class TtAdBean implements Serializable {

        @SerializedName("TOUTIAO_KAI_ID")
        public String toutiao_kai_id;
        @SerializedName("TOUTIAO_KAI_RESUME_ID")
        public String toutiao_kai_resume_id;
        @SerializedName("TT_CHA_IMAGE_ONE")
        public String tt_cha_image_one;
        @SerializedName("AD_COUNT_CHA_IMAGE_ONE")
        public int ad_count_cha_image_one;
        @SerializedName("AD_COUNT_CHA_TEXT_RESULT")
        public int ad_count_cha_text_result;

        public String tt_kai_id2;
        public String TT_CHA_IMAGE2TXT;

    }

    /**
     * Same fields and key mapping as TtAdBean, declared as a separate type for the tt_ad_hw entry.
     */
    public static class TtAdHwBean implements Serializable {

        @SerializedName("TOUTIAO_KAI_ID")
        public String toutiao_kai_id;
        @SerializedName("TOUTIAO_KAI_RESUME_ID")
        public String toutiao_kai_resume_id;
        @SerializedName("TT_CHA_IMAGE_ONE")
        public String tt_cha_image_one;
        @SerializedName("AD_COUNT_CHA_IMAGE_ONE")
        public int ad_count_cha_image_one;
        @SerializedName("AD_COUNT_CHA_TEXT_RESULT")
        public int ad_count_cha_text_result;
        public String tt_kai_id2;
        public String TT_CHA_IMAGE2TXT;

    }

    /**
     * ROUND_TYPE_PAY_AND_SIGN and ROUND_TYPE_SIGN_FIRST name the values 1 and 2 for round_type.
     * isround is a separate int flag, which is 0 in every entry of the PayConfig default JSON.
     * Prices are strings, as in that JSON.
     */
    public static class VipTypesBean implements Serializable {


        public static final int ROUND_TYPE_PAY_AND_SIGN = 1;
        public static final int ROUND_TYPE_SIGN_FIRST = 2;

        public int round_type;

        public String name;
        public String price;
        public String msg;
        public String price_original;
        public String memo;
        public String paycode;
        public String button;
        public int isround;

        public boolean openTrial;

    }

    public static class ReviewDescBean implements Serializable {

        public String tag1;
        public String tag2;
        public String type;
        public String headUrl2;
        public String name;
        public String msg;
        public String time;

    }
}
