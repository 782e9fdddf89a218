package agreement;

import app.log.Logger;

import cn.fly.OperationCallback;

/**
 * Hears whether the one-click login SDK stored the user's privacy-policy grant; the result is
 * only logged.
 */
public final class PolicyGrantCallback extends OperationCallback<Void> {

    @Override
    public void onComplete(Void data) {
        Logger.logObject("submitPolicyGrantResult complete");
    }

    @Override
    public void onFailure(Throwable t) {
        Logger.logError("submitPolicyGrantResult failure:" + t);
    }
}
