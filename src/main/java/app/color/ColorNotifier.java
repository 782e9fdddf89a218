/*
 * Holds a current color and pushes each change to registered listeners. setColor stores the value
 * first, so getColor inside a callback already sees it, then calls every listener in registration
 * order with both flags.
 */
package app.color;

import java.util.ArrayList;

public final class ColorNotifier implements ColorObservable {
    public final ArrayList<ColorListener> listeners = new ArrayList<>();

    public int color;

    public ColorNotifier() {
    }

    @Override
    public final void addListener(ColorListener listener) {
        if (listener == null) return;
        listeners.add(listener);
    }

    @Override
    public final void removeListener(ColorListener listener) {
        if (listener == null) return;
        listeners.remove(listener);
    }

    public final void setColor(int color, boolean api, boolean mark) {
        this.color = color;
        // Listeners must not add or remove listeners from inside this callback, since the
        // ArrayList iterator would throw.
        for (ColorListener listener : listeners) {
            listener.onColorChanged(color, api, mark);
        }
    }

    @Override
    public final int getColor() {
        return color;
    }
}
