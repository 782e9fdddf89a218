// Stand-in for the GDT SDK's native express ad view. It never holds an ad: invalid, no extra
// info, and render() has nothing to draw.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.LADI;

import java.util.Collections;
import java.util.Map;

public class NativeExpressADView extends FrameLayout implements LADI {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return Collections.emptyMap();
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
