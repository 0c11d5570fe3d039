package app.ads.nativead.dispatch;

public class NativeAdBase {

    public void handleEvent(int what) {
        throw null;
    }
}
