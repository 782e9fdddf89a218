/*
 * Declares one method mapping any Object to a String-keyed Map.
 */
package app.download.callback;

import java.util.Map;

public interface ParamConverter {
    Map<String, Object> convertParams(Object object);
}
