// Stand-in for the Pangle SDK's named thread (obfuscated name kept as the app uses it).
package com.bytedance.sdk.component.q.p;

public class lu extends Thread {
    public lu(Runnable task, String name) {
        super(task, name);
    }
}
