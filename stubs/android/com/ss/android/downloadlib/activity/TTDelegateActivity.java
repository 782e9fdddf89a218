// Stand-in for the Pangle download library's transparent helper activity (used for permission and
// install prompts). The stand-in has no prompt to show, so it closes at once.
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.os.Bundle;

public class TTDelegateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
