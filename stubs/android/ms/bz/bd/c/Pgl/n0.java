// Stand-in for a type of Pangle's bundled security SDK (obfuscated names kept as the app uses
// them); only the nested listener type that the app implements is needed.
package ms.bz.bd.c.Pgl;

public class n0 {
    public interface pgla {
    }
}
