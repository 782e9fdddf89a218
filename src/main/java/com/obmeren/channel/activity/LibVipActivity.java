package com.obmeren.channel.activity;

import com.me.maccount.VipActivity;

/**
 * The channel's entry to the VIP plans page for the default page (vipPageType other than 2 and 10); the page itself is VipActivity.
 */
public class LibVipActivity extends VipActivity {
}
