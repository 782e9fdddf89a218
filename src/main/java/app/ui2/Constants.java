/*
 * Holds ZERO, a shared int constant that the static initializer sets to 0.
 */
package app.ui2;

import com.obmeren.publicklib.model.PubApi;

public final class Constants {
    public final static int ZERO;

    static {
        ZERO = 0;
        // 读取 PubApi.DEFAULT_PAY_TYPE，结果未使用
        int payType = PubApi.DEFAULT_PAY_TYPE;
    }
}
