package app.document;

import android.util.Size;

import java.util.Comparator;

/** Orders sizes by pixel area (ascending). */
public final class SizeComparator implements Comparator<Size> {
    @Override
    public int compare(Size a, Size b) {
        return a.getWidth() * a.getHeight() - b.getWidth() * b.getHeight();
    }
}
