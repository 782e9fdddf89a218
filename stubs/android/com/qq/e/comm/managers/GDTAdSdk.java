// Stand-in for the GDT SDK's GDTAdSdk; only the start listener the app implements is needed.
package com.qq.e.comm.managers;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartFailed(Exception e);

        void onStartSuccess();
    }
}
