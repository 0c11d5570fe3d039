/*
 * Empty interface with no methods; implementing it only tags a class.
 */
package ads.template.app.handler.core.listener;

public interface CallbackMarker {
}
