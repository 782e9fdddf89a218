package com.me.maccount;

import java.io.Serializable;

/**
 * One help question of the VIP page, from the config's "help" list: its title and the page
 * that answers it.
 */
public class VipHelpBean implements Serializable {
    public String title;
    public String url;
}
