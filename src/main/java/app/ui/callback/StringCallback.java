/*
 * Callback interface that hands one String value to its listener through onValue.
 */
package app.ui.callback;

public interface StringCallback {
    void onValue(String value);
}
