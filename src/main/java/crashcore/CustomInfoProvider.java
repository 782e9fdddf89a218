package crashcore;

import java.util.Map;

/** Adds app-specific entries ("custom") to crash reports of the types it is registered for. */
public interface CustomInfoProvider {
    Map<String, Object> getCustomInfo();
}
