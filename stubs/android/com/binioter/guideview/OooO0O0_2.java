// Stand-in for the GuideView highlight-guide library (com.binioter.guideview): one piece of guide content.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown next to the highlighted target. Positions: {@link #OooO00o()} says on which side of
 * the target, {@link #OooO0OO()} how it lines up along that side, and {@link #OooO0Oo()} /
 * {@link #OooO0o0()} shift it by that many dp.
 */
public interface OooO0O0_2 {
    /** Left of the target. */
    int ANCHOR_LEFT = 1;
    /** Right of the target. */
    int ANCHOR_RIGHT = 2;
    /** Above the target. */
    int ANCHOR_TOP = 3;
    /** Below the target. */
    int ANCHOR_BOTTOM = 4;
    /** Over the target. */
    int ANCHOR_OVER = 5;

    /** One of the ANCHOR_ values. */
    int OooO00o();

    /** The content view. */
    View OooO0O0(LayoutInflater inflater);

    /**
     * A {@link android.view.Gravity}: START / TOP lines the view up with the target's start / top
     * edge, END / BOTTOM with its end / bottom edge, any CENTER value centres it on the target.
     */
    int OooO0OO();

    /** Horizontal shift in dp. */
    int OooO0Oo();

    /** Vertical shift in dp. */
    int OooO0o0();

    /** Width of the content: a size in px, or MATCH_PARENT / WRAP_CONTENT. */
    int getWidth();
}
