// Stand-in for the MobTech / FlyVerify one-click sign-in SDK (cn.fly): result of preVerify().
package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;

/** Told whether the number pre-fetch worked. */
public abstract class PreVerifyCallback {
    public abstract void onComplete(Void data);

    public abstract void onFailure(VerifyException e);
}
