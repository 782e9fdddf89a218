/*
 * Privacy controller for the ad SDK. alist and the phone-state, location, external-write and
 * Android ID checks all return false, and audio recording returns true. The MAC address comes from
 * the superclass.
 */
package splash;

import com.bytedance.sdk.openadsdk.TTCustomController;

public final class CustomAdController extends TTCustomController {
    @Override
    public final boolean alist() {
        return false;
    }

    @Override
    public final boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    public final String getMacAddress() {
        return super.getMacAddress();
    }

    @Override
    public final boolean isCanUseLocation() {
        return false;
    }

    @Override
    public final boolean isCanUseWriteExternal() {
        return false;
    }

    @Override
    public final boolean isCanUseAndroidId() {
        return false;
    }

    @Override
    public final boolean isCanUsePermissionRecordAudio() {
        return true;
    }
}
