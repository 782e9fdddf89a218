package com.obmeren.channel.activity;

import com.me.maccount.VipActivityV2;

/**
 * The channel's entry to the VIP plans page for the camera packages and vipPageType 2; the page itself is VipActivityV2.
 */
public class LibVipActivityV2 extends VipActivityV2 {
}
