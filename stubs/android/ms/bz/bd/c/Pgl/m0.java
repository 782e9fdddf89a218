// Stand-in for a config holder of Pangle's bundled security SDK (obfuscated names kept as the app
// reads them): OooO00o is the reporting id (-1 = none), OooO0O0 the context.
package ms.bz.bd.c.Pgl;

import android.content.Context;

public class m0 {
    public long OooO00o = -1;
    public Context OooO0O0;
}
