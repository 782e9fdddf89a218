package app.obrafen.download;

import net.ResponseListener;

/** Sets reachable[0] when the GET request of a UrlReachableCheck gets an answer. */
public final class ReachabilityCallback implements ResponseListener {
    public final UrlReachableCheck check;
    public final boolean[] reachable;

    public ReachabilityCallback(UrlReachableCheck check, boolean[] reachable) {
        this.check = check;
        this.reachable = reachable;
    }

    @Override
    public void onResponse(String response) {
        reachable[0] = true;
    }

    @Override
    public void onError(Throwable error) {
        reachable[0] = false;
    }
}
