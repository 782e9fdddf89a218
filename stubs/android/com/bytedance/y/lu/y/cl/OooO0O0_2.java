// Stand-in for the task base of Pangle's bundled crash reporter (obfuscated name kept as the app
// extends it): a Runnable the subclass fills in.
package com.bytedance.y.lu.y.cl;

public abstract class OooO0O0_2 implements Runnable {
}
