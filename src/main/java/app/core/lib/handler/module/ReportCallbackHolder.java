package app.core.lib.handler.module;

import app.core.lib.handler.module.api.ReportCallback;

/** Holds the launch-report callback that the host hands in; ReportManager relays to it. */
public final class ReportCallbackHolder {
    public static ReportCallback callback;

    private ReportCallbackHolder() {
    }
}
