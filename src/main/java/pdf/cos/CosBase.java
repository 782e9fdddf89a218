package pdf.cos;

public abstract class CosBase extends CosObjectBase {
    // Loads the shared value table when this class is initialised.
    static {
        // Reading PathUtils.VALUES runs PathUtils class initialisation before CosBase is used.
        PathUtils[] values1 = PathUtils.VALUES;
        PathUtils[] values2 = PathUtils.VALUES;
    }
}
