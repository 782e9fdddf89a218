/*
 * Reports a user-defined crash. run wraps the stored payload in a CrashData marked userdefine 1
 * and passes it through the shared CrashContextAssembly assembler for lu.CUSTOM_JAVA. It then
 * hands any non-empty resulting JSON to a newly started thread running an OooO0O0_2 task. Every
 * failure, including a missing assembler, is caught inside run.
 */
package app.crash.custom;

import com.bytedance.y.cl.lu;
import com.bytedance.y.cl.st.OooO0O0_2;
import com.bytedance.y.cl.st.OooO0OO_2;

import crashcore.GlobalState;

import crashdata.CrashData;

import app.crash.CrashContextAssembly;

import org.json.JSONObject;

public final class CustomCrashReporter extends com.bytedance.y.lu.y.cl.OooO0O0_2 {
    public final String payload;

    public CustomCrashReporter(String js) {
        this.payload = js;
    }

    @Override
    public final void run() {
        try {
            CrashData crashData = new CrashData();
            crashData.put("data", this.payload);
            crashData.put("userdefine", 1);
            // The throw only ends run through the catch below, so without an assembler the report
            // is silently dropped.
            if (CrashContextAssembly.assembler == null) {
                throw new IllegalArgumentException("CrashContextAssembly not init");
            }
            CrashData assembled = CrashContextAssembly.assembler.assemble(lu.CUSTOM_JAVA, crashData);
            if (assembled != null) {
                // Created from the application context on first use and reused by later runs.
                if (OooO0OO_2.OooO0O0 == null) {
                    OooO0OO_2.OooO0O0 = new OooO0OO_2(GlobalState.applicationContext);
                }
                OooO0OO_2 crashReporter = OooO0OO_2.OooO0O0;
                JSONObject json = assembled.json;
                // Null or empty assembled JSON is not sent.
                if (json != null && json.length() != 0) {
                    OooO0O0_2 task = new OooO0O0_2(json);
                    new com.bytedance.sdk.component.q.p.lu(task, "hreadExecutor").start();
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
