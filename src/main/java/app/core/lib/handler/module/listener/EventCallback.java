package app.core.lib.handler.module.listener;

/** Marks the listener that ReportManager registers with the launch-report callback. */
public interface EventCallback {
}
