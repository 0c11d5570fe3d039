/*
 * Declares no methods, so implementers carry this type and nothing else.
 */
package ads.template.app.handler.core.listener;

public interface DismissMarker {
}
