/*
 * Adjusts an activity window's status bar in three ways: turning translucency on or off, painting
 * the bar a solid color with the icon style chosen from that color's brightness, and zeroing the
 * top margin of a second child beside the content view. Loading the class constructs a
 * StatusBarInitializer once.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

public final class StatusBarUtil {

    static {
        new StatusBarInitializer();
    }
    /**
     * 设置状态栏透明
     */
    public static void setTranslucentStatus(Window window, boolean isFitsSystemWindows) {
        ViewGroup viewGroup;
        // With translucency on, the first content child stops fitting system windows so it can
        // draw under the status bar.
        if (isFitsSystemWindows) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            viewGroup = window.findViewById(Window.ID_ANDROID_CONTENT);
            View view = viewGroup.getChildAt(0);
            if (view != null) {
                view.setFitsSystemWindows(false);
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Set the color of the status bar.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        // 计算状态栏颜色的亮度
        boolean darkMode = (((Color.red(color) * 38
                + Color.green(color) * 75)
                + Color.blue(color) * 15) >> 7) > 225;
        // darkMode above is a weighted brightness: the weights 38, 75 and 15 sum to 128, so
        // shifting right by 7 gives a value from 0 to 255. White gives 255 and true; gray 200
        // gives 200 and false.
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();

        // 判断是否为全屏模式
        // 若使用了 WindowManager.LayoutParams.FLAG_FULLSCREEN 将没有效果
        int fullscreenFlag = attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // A fullscreen window is left untouched, including its icon style.
        if (fullscreenFlag > 0) {
            return;
        }
        // 去除半透明 StatusBar 标识
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置 状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏背景色
        window.setStatusBarColor(color);

        // 去掉内容区域的前景
        View contentView = window.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.setForeground(null);
        }

        // 设置状态栏文字颜色
        StatusBarStyle.setDarkIcons(window, darkMode);
    }

    public static void clearTopMargin(Window window) {
        // Takes the parent of the content view; only its second child, when present and using
        // margin params, gets a zero top margin.
        ViewGroup rootView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT).getParent();
        if (rootView.getChildCount() > 1) {
            View statusBarView = rootView.getChildAt(1);
            if (statusBarView != null) {
                ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    mlp.topMargin = 0;
                    // Setting the params back requests a new layout so the margin change takes
                    // effect.
                    statusBarView.setLayoutParams(lp);
                }
            }
        }
    }
}
