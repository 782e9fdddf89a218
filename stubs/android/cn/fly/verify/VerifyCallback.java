// Stand-in for the MobTech / FlyVerify one-click sign-in SDK (cn.fly): result of verify().
package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;

/** Told how the one-click sign-in page ended. */
public abstract class VerifyCallback {
    public abstract void onComplete(VerifyResult data);

    public abstract void onFailure(VerifyException e);

    /** The user chose another way to sign in. */
    public abstract void onOtherLogin();

    public abstract void onUserCanceled();
}
