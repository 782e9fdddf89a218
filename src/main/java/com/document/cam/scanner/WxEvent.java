package com.document.cam.scanner;

/**
 * Posted when the WeChat mini program returns files to import; MainActivity downloads them.
 */
public class WxEvent {
    public final WxBean wxBean;

    public WxEvent(WxBean wxBean) {
        this.wxBean = wxBean;
    }
}
