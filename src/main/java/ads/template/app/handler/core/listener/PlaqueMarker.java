/*
 * Method-free interface; a class implementing it gains only this type.
 */
package ads.template.app.handler.core.listener;

public interface PlaqueMarker {
}
