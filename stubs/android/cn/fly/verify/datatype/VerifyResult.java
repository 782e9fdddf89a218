// Stand-in for the MobTech / FlyVerify one-click sign-in SDK (cn.fly): the tokens of a successful verify.
package cn.fly.verify.datatype;

/** Carrier tokens the app's server exchanges for a login. */
public class VerifyResult {
    private final String token;
    private final String opToken;
    private final String operator;

    public VerifyResult(String token, String opToken, String operator) {
        this.token = token;
        this.opToken = opToken;
        this.operator = operator;
    }

    public String getToken() {
        return token;
    }

    public String getOpToken() {
        return opToken;
    }

    /** Carrier code, e.g. "CMCC", "CUCC", "CTCC". */
    public String getOperator() {
        return operator;
    }
}
