package app.sdk.core.ads.manager;

/** The SDK layer's log settings, made by a Builder: prepare, setEnabled, start, then getResult. */
public class LogSettings {
    private boolean logAll;

    public boolean getLogAll() {
        return logAll;
    }

    public static class Builder {
        private boolean enabled;
        private LogSettings result;

        public void prepare() {
            enabled = false;
            result = null;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void start() {
            result = new LogSettings();
            result.logAll = enabled;
        }

        public LogSettings getResult() {
            return result;
        }
    }
}
