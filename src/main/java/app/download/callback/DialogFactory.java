package app.download.callback;

import android.content.Context;

public class DialogFactory {
    public DialogBuilder createDialog(Context context) {
        // Stub: always throws a NullPointerException
        throw null;
    }
}
