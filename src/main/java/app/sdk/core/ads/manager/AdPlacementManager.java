package app.sdk.core.ads.manager;

/** The SDK layer's log settings, made by an ActivityLauncher: prepare, setEnabled, start, then getResult. */
public class AdPlacementManager {
    private boolean logAll;

    public boolean getLogAll() {
        return logAll;
    }

    public static class ActivityLauncher {
        private boolean enabled;
        private AdPlacementManager result;

        public void prepare() {
            enabled = false;
            result = null;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void start() {
            result = new AdPlacementManager();
            result.logAll = enabled;
        }

        public AdPlacementManager getResult() {
            return result;
        }
    }
}
