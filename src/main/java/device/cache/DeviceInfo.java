/*
 * Declares the device identifier and background-running state that implementations must supply.
 */
package device.cache;

/**
 * 设备信息接口：提供设备标识与运行状态
 */
public interface DeviceInfo {
    /**
     * Android设备标识ANDROID_ID
     * @return ANDROID_ID字符串
     */
    String getAndroidId();

    boolean isBackgroundRunning();

    String getSubscriberId();
}
