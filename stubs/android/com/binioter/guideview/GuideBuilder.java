// Stand-in for the GuideView highlight-guide library (com.binioter.guideview): guide configuration.
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Collects the target, the look and the components of a guide, then {@link #createGuide()}. */
public class GuideBuilder {

    /** Told when the guide goes away ({@link #OooO00o}) and when it appears ({@link #OooO0O0}). */
    public interface OooO00o_2 {
        void OooO00o();

        void OooO0O0();
    }

    View targetView;
    final List<OooO0O0_2> components = new ArrayList<>();
    /** Dim of the overlay, 0-255. */
    int alpha = 150;
    boolean roundHighlight;
    boolean dismissOnTouch;
    boolean blockTargetTouch;
    boolean fadeIn;

    /** The view that stays lit inside the dimmed overlay. */
    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /** Lights the target with rounded corners instead of a sharp rectangle. */
    public GuideBuilder OooO0OO() {
        roundHighlight = true;
        return this;
    }

    /** Overlay dim, 0 (clear) to 255 (black). */
    public GuideBuilder OooO0o(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** Taps on the lit target do not reach the target. */
    public GuideBuilder OooO0o0() {
        blockTargetTouch = true;
        return this;
    }

    /** true: any tap on the overlay closes the guide. */
    public GuideBuilder OooO0Oo(boolean dismiss) {
        dismissOnTouch = dismiss;
        return this;
    }

    /** Fades the guide in. */
    public GuideBuilder OooO0oO() {
        fadeIn = true;
        return this;
    }

    public GuideBuilder addComponent(OooO0O0_2 component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
