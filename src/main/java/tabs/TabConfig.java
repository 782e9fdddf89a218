package tabs;

import androidx.viewpager.widget.ViewPager;

/**
 * Settings of a flow tab layout: the ViewPager it follows, the id of the text view inside a tab
 * view, the background of an unselected tab (0 for none) and the tab selected at first.
 */
public class TabConfig {
    public final ViewPager viewPager;
    public final int textId;
    public final int unSelectItemBg;
    public final int defaultPos;

    public TabConfig(Builder builder) {
        this.viewPager = builder.viewPager;
        this.textId = builder.textId;
        this.unSelectItemBg = builder.unSelectItemBg;
        this.defaultPos = builder.defaultPos;
    }

    public static class Builder {
        public ViewPager viewPager;
        public int textId;
        public int unSelectItemBg;
        public int defaultPos;
    }
}
