package com.obmeren.channel.activity;

import com.me.maccount.VipActivity3;

/**
 * The channel's entry to the VIP plans page for vipPageType 10; the page itself is VipActivity3.
 */
public class LibVipActivity3 extends VipActivity3 {
}
