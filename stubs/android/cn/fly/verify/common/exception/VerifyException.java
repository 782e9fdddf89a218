// Stand-in for the MobTech / FlyVerify one-click sign-in SDK (cn.fly): a verification failure.
package cn.fly.verify.common.exception;

/** Why pre-verify / verify failed, with the SDK's numeric code. */
public class VerifyException extends Exception {
    /** One-click sign-in is not available (no carrier service in this build, or not set up). */
    public static final int CODE_NOT_SUPPORTED = 6119100;

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "VerifyException{code=" + code + ", message=" + getMessage() + "}";
    }
}
