package com.me.maccount;

/**
 * The VIP plans page of the camera packages: the two-plan page of VipActivityV2Pdf.
 */
public class VipActivityV2 extends VipActivityV2Pdf {
}
