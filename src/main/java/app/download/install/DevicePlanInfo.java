/*
 * Converts a JSON text holding device plan fields into an object and writes those same five fields
 * back into a given JSONObject. parse reads the text, and fillJson puts the fields under the same
 * keys. The error code is a string in JSON and an int here, so a round trip turns it into its
 * decimal text and back.
 */
package app.download.install;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.jv;

import org.json.JSONObject;

public final class DevicePlanInfo
{
  public String ahPlanType;
  public String devicePlans;
  /**
   * -1 stands for "no usable error code": the key is missing, empty or not numeric.
   */
  public int errorCode = -1;
  public String errorMsg;
  public String realDevicePlan;
  
  public static DevicePlanInfo parse(String text)
  {
    // Null or empty input gives null, not an empty object, so callers must check for null.
    if (TextUtils.isEmpty(text)) {
      return null;
    }
    DevicePlanInfo info = new DevicePlanInfo();
    try
    {
      JSONObject json = new JSONObject(text);
      info.devicePlans = json.optString("device_plans", null);
      info.realDevicePlan = json.optString("real_device_plan", null);
      info.errorMsg = json.optString("error_msg", null);
      info.ahPlanType = json.optString("ah_plan_type", null);
      // optString without a fallback returns an empty string for a missing key, which leads to the
      // -1 branch below.
      text = json.optString("error_code");
      if (TextUtils.isEmpty(text))
      {
        info.errorCode = -1;
        return info;
      }
      // A non-numeric value throws NumberFormatException, which is caught below; the object is
      // still returned with the four string fields already set and errorCode left at -1.
      info.errorCode = Integer.parseInt(text);
      return info;
    }
    catch (Throwable e)
    {
      jv.y(e);
    }
    return info;
  }
  
  public final void fillJson(JSONObject json)
  {
    try
    {
      json.put("ah_plan_type", this.ahPlanType);
      json.put("error_code", String.valueOf(this.errorCode));
      json.put("error_msg", this.errorMsg);
      json.put("real_device_plan", this.realDevicePlan);
      json.put("device_plans", this.devicePlans);
      return;
    }
    catch (Throwable e) {}
  }
}
