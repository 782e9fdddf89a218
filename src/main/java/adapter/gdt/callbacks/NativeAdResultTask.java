/*
 * Wraps the holder's getResult call in a Callable and returns its value unchanged.
 */
package adapter.gdt.callbacks;

import java.util.concurrent.Callable;

public final class NativeAdResultTask implements Callable {

    public final LadiAdHolder host;

    public NativeAdResultTask(LadiAdHolder host) { this.host = host; }

    @Override
    public Object call() {
        return host.getResult();
    }
}
