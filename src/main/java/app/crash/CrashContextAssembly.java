package app.crash;

import android.content.Context;

import com.bytedance.y.cl.lu;

import crashcore.GlobalState;

import crashdata.CrashData;

/**
 * Fills crash reports with the shared context (CrashInfoAssembler) for each crash type. init must
 * run once before reports are assembled.
 */
public final class CrashContextAssembly {
    public static volatile CrashContextAssembly assembler;

    public final Context context;
    public final ActivityTracker activityTracker;
    public final BatteryMonitor batteryMonitor;

    private CrashContextAssembly(Context context) {
        this.context = context;
        this.activityTracker = new ActivityTracker(context);
        this.batteryMonitor = new BatteryMonitor(context);
    }

    public static synchronized void init(Context context) {
        if (assembler == null && context != null) {
            GlobalState.init(context);
            assembler = new CrashContextAssembly(GlobalState.applicationContext);
        }
    }

    /** The report data filled with the shared context for type; the same object is returned. */
    public CrashData assemble(lu type, CrashData data) {
        if (data == null) {
            data = new CrashData();
        }
        data.put("crash_type", type != null ? type.name() : null);
        return new CrashInfoAssembler(type, context, activityTracker, batteryMonitor) {
        }.fillCrashInfo(data);
    }
}
