package app.ads.nativead.dispatch;

public class BaseAgent {

    public void handleEvent(int what) {
        throw null;
    }

    /** Drops the ads of this source that waited too long; an agent that keeps none has nothing to drop. */
    public void clearTimeOutAd(String adSource) {
    }
}
