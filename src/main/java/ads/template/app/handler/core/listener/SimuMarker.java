/*
 * Empty interface; implementing it adds a type but no required methods.
 */
package ads.template.app.handler.core.listener;

public interface SimuMarker {
}
