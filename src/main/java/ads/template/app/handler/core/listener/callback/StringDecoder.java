/*
 * Empty interface without methods; implementers take on this type only.
 */
package ads.template.app.handler.core.listener.callback;

public interface StringDecoder {
}
