/*
 * Subclass of o000oOoO_2 built with argument 7 that keeps the three constructor floats as final
 * public fields.
 */
package com.itextpdf.text.pdf;

public final class oo0o0Oo extends o000oOoO_2 {

    public final float OooO0o0;
    public final float OooO0o;
    public final float OooO0oO;

    public oo0o0Oo(float x, float y, float z) {
        super(7);
        this.OooO0o0 = x;
        this.OooO0o = y;
        this.OooO0oO = z;
        throw null;
    }

}
