/*
 * Asks for confirmation with a fixed message, then opens the WeChat mini program for the given
 * extension through OpenMiniProgramCallback.
 */
package app.wechat;

import android.app.Activity;

public final class MiniProgramLauncher {
    public static void showLaunchConfirm(Activity activity, String extension) {
        ConfirmDialog.show(activity, "微信小程序",
                "即将打开微信小程序导入文件，是否继续？",
                new OpenMiniProgramCallback(activity, extension));
    }
}
