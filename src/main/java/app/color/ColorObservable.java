/*
 * Read access to a current color, plus listener registration and removal.
 */
package app.color;

public interface ColorObservable {
    void removeListener(ColorListener listener);

    void addListener(ColorListener listener);

    int getColor();
}
