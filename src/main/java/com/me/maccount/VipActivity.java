package com.me.maccount;

/**
 * The default VIP plans page (vipPageType other than 2 and 10). It is the plans page of
 * VipActivity3, with the same plans, pay types and status check after a pay.
 */
public class VipActivity extends VipActivity3 {
}
