/*
 * Base type for startup steps that run with the Application and report a boolean.
 */
package app.sdk.plugin;

import android.app.Application;

public abstract class AppInitializer {

    public abstract boolean init(Application app);

}
