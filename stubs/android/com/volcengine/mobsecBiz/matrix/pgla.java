// Stand-in for the base class of Pangle's bundled security SDK (obfuscated name kept as the app
// calls it). pgla.a(...) is its single dispatch entry; the stand-in collects and reports nothing
// and answers null.
package com.volcengine.mobsecBiz.matrix;

public class pgla {
    public static Object a(int command, int flags, long id, String name, Object argument) {
        return null;
    }
}
