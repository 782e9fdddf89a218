// Stand-in for a registry of Pangle's bundled security SDK (obfuscated names kept as the app reads
// them): OooO00o maps ids to entries; the stand-in registers none.
package ms.bz.bd.c.Pgl;

import android.util.SparseArray;

public class pbly {
    public static final SparseArray<pgla> OooO00o = new SparseArray<>();

    public static class pgla {
    }
}
