/*
 * Holds one PdfWriter reference, which the constructor sets and any caller can reassign.
 */
package com.itextpdf.text.pdf;

public final class oo0o0O0_2 {

    public PdfWriter OooO00o = null;

    public oo0o0O0_2(PdfWriter writer) {
        OooO00o = writer;
    }
}
