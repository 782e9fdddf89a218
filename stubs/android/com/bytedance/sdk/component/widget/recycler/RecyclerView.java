// Stand-in for the Pangle SDK's own RecyclerView copy (obfuscated member name kept as the app
// calls it): y() gives the label used in exception messages.
package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.view.ViewGroup;

public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    public String y() {
        return " " + super.toString() + ", context:" + getContext();
    }
}
