// Stand-in for the Pangle SDK's LocationProvider, as the app implements it.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
