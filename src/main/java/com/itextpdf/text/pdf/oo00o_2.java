/*
 * Subclass of o000oOoO_2 built with argument 0, whose equals returns false for any object that is
 * not an oo00o_2.
 */
package com.itextpdf.text.pdf;

public final class oo00o_2 extends o000oOoO_2 {

    private static final long serialVersionUID = -6257004582113248079L;

    public oo00o_2() {
        super(0);
        throw null;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof oo00o_2) {
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
