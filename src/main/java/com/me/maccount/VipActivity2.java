package com.me.maccount;

/**
 * The VIP plans page of vipPageType 2. It is the plans page of VipActivity3, with the same
 * plans, pay types and status check after a pay.
 */
public class VipActivity2 extends VipActivity3 {
}
