/*
 * Interface with no methods; implementers only gain this type for checks.
 */
package ads.template.app.handler.core.listener.callback;

public interface AppContext {
}
