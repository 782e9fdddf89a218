// Stand-in for the Pangle SDK's TTAdConstant: the orientation and show-scene constants the app uses.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;

    enum RitScenes {
        CUSTOMIZE_SCENES,
        HOME_GET_PROPS
    }
}
