package adapter.gdt.callbacks;

import com.qq.e.comm.pi.LADI;

/** A loaded GDT ad as the mediation layer asks about it (ready state, request id). */
public final class AdHolder {
    /** The loaded ad; null until one is loaded. */
    public LADI ladi;

    public AdHolder() {
    }

    public AdHolder(LADI ladi) {
        this.ladi = ladi;
    }
}
