// Stand-in for the crash type of Pangle's bundled crash reporter (obfuscated name kept as the app
// uses it).
package com.bytedance.y.cl;

public enum lu {
    CUSTOM_JAVA
}
