// Stand-in for the Pangle downloader's "allow installs from unknown sources" guide screen
// (obfuscated field names kept as the app's dialog listeners read them): OooO0Oo is the install
// intent, OooO0o0 the download id, OooO0o the guide settings. The stand-in downloader never has a
// package to install, so the screen has nothing to guide and closes at once.
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class JumpUnknownSourceActivity extends Activity {
    public Intent OooO0Oo;
    public int OooO0o0;
    public JSONObject OooO0o = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
