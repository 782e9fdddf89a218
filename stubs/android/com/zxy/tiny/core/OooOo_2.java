// Stand-in for the Tiny image compression library (com.zxy.tiny): file checks.
package com.zxy.tiny.core;

import java.io.File;

/** File helpers. */
public final class OooOo_2 {
    private OooOo_2() {
    }

    /** True when file is an existing regular file. */
    public static boolean OooO0o0(File file) {
        return file != null && file.exists() && file.isFile();
    }
}
