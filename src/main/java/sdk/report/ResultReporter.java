/*
 * Forwards a named event to pgla.a together with the id and Android context held in the m0 config,
 * and drops the event when that id is -1.
 */
package sdk.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.volcengine.mobsecBiz.matrix.pgla;

import ms.bz.bd.c.Pgl.m0;
import ms.bz.bd.c.Pgl.n0;
import ms.bz.bd.c.Pgl.pbly;

public final class ResultReporter implements n0.pgla {
    public final m0 config;

    public ResultReporter(m0 config) {
        this.config = config;
    }

    public void OooO00o(String eventName) {
        m0 config = this.config;
        // TextUtils.isEmpty is true for both null and "", so neither kind of name is reported.
        if (config.OooO00o == -1 || TextUtils.isEmpty(eventName)) {
            return;
        }

        long id = config.OooO00o;
        Context context = config.OooO0O0;
        SparseArray<pbly.pgla> entries = pbly.OooO00o;
        pgla.a(33554433, 0, id, eventName, context);
    }
}
