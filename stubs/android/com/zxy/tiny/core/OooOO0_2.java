// Stand-in for the Tiny image compression library (com.zxy.tiny): bitmap config default.
package com.zxy.tiny.core;

import android.graphics.Bitmap;

/** Picks the pixel format decoding uses. */
public final class OooOO0_2 {
    private OooOO0_2() {
    }

    /** The given config, or ARGB_8888 when none is set. */
    public static Bitmap.Config OooO00o(Bitmap.Config config) {
        return config != null ? config : Bitmap.Config.ARGB_8888;
    }
}
