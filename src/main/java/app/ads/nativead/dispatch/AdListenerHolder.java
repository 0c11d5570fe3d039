package app.ads.nativead.dispatch;

import ads.base.core.StringTable;

public abstract class AdListenerHolder {

    public boolean loaded;

    public abstract void bindCallback(StringTable table, Callback2 callback2);

    public interface Callback2 {
    }

}
