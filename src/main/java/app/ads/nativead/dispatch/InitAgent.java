/*
 * Abstract init agent. A subclass binds a callback to an ad source config, and loaded is a plain
 * public flag.
 */
package app.ads.nativead.dispatch;

import app.ads.nativead.platform.AdSourceConfig;

public abstract class InitAgent {

    public boolean loaded;

    public abstract void bindCallback(AdSourceConfig table, Callback2 callback2);

    public interface Callback2 {
    }

}
