/*
 * Holds built-in VIP plan lists as JSON text and turns the second list into VipTypeModel objects
 * through PubBaseConfig.parseVipTypes. Each plan entry gives a display name, a price string, a
 * memo line and a paycode string.
 */
package com.me.maccount;

import config.PubBaseConfig;

import com.obmeren.publicklib.model.VipTypeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PayConfig {
    /**
     * Five plans in display order. Besides the fields of the second list, each entry carries
     * price_original, isround (0 in every entry) and msg. Some msg texts contain HTML font tags
     * that mark coloured spans. The tabs and newlines in the text are whitespace that JSON parsing
     * ignores.
     */
    public static final String DEFAULT_VIP_TYPE_JSON = "[\n" +
            "\t\t{\n" +
            "\t\t\t\"name\": \"2年\",\n" +
            "\t\t\t\"price\": \"218\",\n" +
            "\t\t\t\"price_original\":\"518\",\n" +
            "\t\t\t\"isround\":0,\n" +
            "\t\t\t\"msg\":\"<font color='#f8445b'>0.29元/天</font>的价格默默陪伴您730天\",\n" +
            "\t\t\t\"memo\": \"原价518\",\n" +
            "\t\t\t\"paycode\": \"scanner_new_two_year\"\n" +
            "\t\t},\n\n" +
            "\t\t\t{\n" +
            "\t\t\t\"name\": \"1年\",\n" +
            "\t\t\t\"price\": \"168\",\n" +
            "\t\t\t\"price_original\":\"258\",\n" +
            "\t\t\t\"isround\":0,\n" +
            "\t\t\t\"msg\":\"0.46元/天，至少节省2小时/天\",\n" +
            "\t\t\t\"memo\": \"原价258\",\n" +
            "\t\t\t\"paycode\": \"scanner_new_one_year\"\n" +
            "\t\t},\t\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\"name\": \"终身会员\",\n" +
            "\t\t\t\"price\": \"400\",\n" +
            "\t\t\t\"price_original\":\"1688\",\n" +
            "\t\t\t\"msg\":\"长期使用的最佳选择！<font color='#f8445b'>不用犹豫!</font>\",\n" +
            "\t\t\t\"isround\":0,\n" +
            "\t\t\t\"memo\": \"原价1668\",\n" +
            "\t\t\t\"paycode\": \"scanner_new_lifetime\"\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"name\": \"3年\",\n" +
            "\t\t\t\"price\": \"268\",\n" +
            "\t\t\t\"price_original\":\"778\",\n" +
            "\t\t\t\"isround\":0,\n" +
            "\t\t\t\"msg\":\"3年预计还会增加至少<font color='#f8445b'>30+项新功能</font>哦\",\n" +
            "\t\t\t\"memo\": \"原价778\",\n" +
            "\t\t\t\"paycode\": \"scanner_new_three_year\"\n" +
            "\t\t},\n" +
            "\t\t\n" +
            "\t\t{\n" +
            "\t\t\t\"name\": \"1个月\",\n" +
            "\t\t\t\"price\": \"45\",\n" +
            "\t\t\t\"price_original\":\"90\",\n" +
            "\t\t\t\"memo\": \"限时5折\",\n" +
            "\t\t\t\"msg\":\"适合临时用一下的同学\",\n" +
            "\t\t\t\"isround\":0,\n" +
            "\t\t\t\"paycode\": \"scanner_new_one_month\"\n" +
            "\t\t}\n" +
            "\t]";

    /**
     * Shorter three-plan list with only name, price, memo and paycode; getDefaultVipTypeModels2
     * parses this list, not the one above.
     */
    public static final String DEFAULT_VIP_TYPE_JSON2 = "[{\n" +
            "\t\t\t\"name\": \"终身会员\",\n" +
            "\t\t\t\"price\": \"168\",\n" +
            "\t\t\t\"memo\": \"原价668\",\n" +
            "\t\t\t\"paycode\": \"scanner_common_lifelong3\"\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"name\": \"两年\",\n" +
            "\t\t\t\"price\": \"98\",\n" +
            "\t\t\t\"memo\": \"原价268\",\n" +
            "\t\t\t\"paycode\": \"scanner_common_two_year2\"\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"name\": \"30天\",\n" +
            "\t\t\t\"price\": \"35\",\n" +
            "\t\t\t\"memo\": \"限时5折\",\n" +
            "\t\t\t\"paycode\": \"scanner_common_one_month2\"\n" +
            "\t\t}\n" +
            "\t]";

    /**
     * Parses DEFAULT_VIP_TYPE_JSON2 on every call. If a JSONException is thrown, its stack trace
     * is printed and null is returned, so callers must handle a null list.
     */
    public static ArrayList<VipTypeModel> getDefaultVipTypeModels2() {
        JSONArray jsonarray = null;
        ArrayList<VipTypeModel> vipTypeModels = null;
        try {
            jsonarray = new JSONArray(DEFAULT_VIP_TYPE_JSON2);
            vipTypeModels = PubBaseConfig.parseVipTypes(jsonarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  vipTypeModels;



    }
}
