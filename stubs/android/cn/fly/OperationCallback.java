// Stand-in for the MobTech / FlyVerify one-click sign-in SDK (cn.fly): result of an SDK operation.
package cn.fly;

/** Told the outcome of an SDK call. */
public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
