package ads.template.app.handler.core.listener;

/**
 * Marker interface without methods.
 */
public interface DebugStateChecker {
}
