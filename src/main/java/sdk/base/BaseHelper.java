/*
 * Subclass of pgla adding four methods whose bodies are empty, so calling them does nothing.
 */
package sdk.base;

import com.volcengine.mobsecBiz.matrix.pgla;

public class BaseHelper extends pgla {

    private static final void Bill() {
    }

    public static final void Louis() {
    }

    public static final void Zeoy() {
    }

    public strictfp void Francies() {
    }

}
