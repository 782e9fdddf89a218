package app.download.install;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.jv;

import org.json.JSONObject;

public final class DevicePlanInfo
{
  public String ahPlanType;
  public String devicePlans;
  public int errorCode = -1;
  public String errorMsg;
  public String realDevicePlan;
  
  /**
   * Returns null only for null or empty input. Malformed JSON still yields an instance with every
   * field unset. A non-numeric error_code yields the string fields, with errorCode left at -1.
   */
  public static DevicePlanInfo parse(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    DevicePlanInfo localDevicePlanInfo = new DevicePlanInfo();
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      localDevicePlanInfo.devicePlans = localJSONObject.optString("device_plans", null);
      localDevicePlanInfo.realDevicePlan = localJSONObject.optString("real_device_plan", null);
      localDevicePlanInfo.errorMsg = localJSONObject.optString("error_msg", null);
      localDevicePlanInfo.ahPlanType = localJSONObject.optString("ah_plan_type", null);
      // error_code is read as a string, so both "7" and 7 parse. A missing or empty value gives
      // -1.
      paramString = localJSONObject.optString("error_code");
      if (TextUtils.isEmpty(paramString))
      {
        localDevicePlanInfo.errorCode = -1;
        return localDevicePlanInfo;
      }
      localDevicePlanInfo.errorCode = Integer.parseInt(paramString);
      return localDevicePlanInfo;
    }
    catch (Throwable localThrowable)
    {
      jv.y(localThrowable);
    }
    return localDevicePlanInfo;
  }
  
  public final void fillJson(JSONObject paramJSONObject)
  {
    try
    {
      paramJSONObject.put("ah_plan_type", this.ahPlanType);
      // errorCode is written as a string, the same form parse reads back.
      paramJSONObject.put("error_code", String.valueOf(this.errorCode));
      paramJSONObject.put("error_msg", this.errorMsg);
      paramJSONObject.put("real_device_plan", this.realDevicePlan);
      paramJSONObject.put("device_plans", this.devicePlans);
      return;
    }
    catch (Throwable localThrowable) {}
  }
}
