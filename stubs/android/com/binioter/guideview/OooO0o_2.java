// Stand-in for the GuideView highlight-guide library (com.binioter.guideview): a guide that can be closed.
package com.binioter.guideview;

/** A guide on screen. */
public interface OooO0o_2 {
    /** Closes the guide (nothing happens when it is already closed). */
    void OooO00o();
}
