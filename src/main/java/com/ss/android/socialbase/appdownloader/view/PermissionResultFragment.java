/*
 * Reports each activity result by passing the value of OooO0OO_2.OooO0OO() to OooO0O0, and ignores
 * the request code, result code and data.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Fragment;
import android.content.Intent;

import com.ss.android.socialbase.appdownloader.io.OooO0OO_2;

public class PermissionResultFragment extends Fragment {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (OooO0OO_2.OooO0OO()) {
            OooO0OO_2.OooO0O0(true);
        } else {
            OooO0OO_2.OooO0O0(false);
        }
    }
}
