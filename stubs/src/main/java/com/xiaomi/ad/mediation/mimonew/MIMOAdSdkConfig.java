// Stand-in for the ad network SDK's settings (not served): holds the debug flag only.
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {
    public boolean debug;

    public static class Builder {
        private final MIMOAdSdkConfig config = new MIMOAdSdkConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public MIMOAdSdkConfig build() {
            return config;
        }
    }
}
