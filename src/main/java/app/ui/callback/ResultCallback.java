/*
 * Callback interface that hands a single PlatformResult to its listener through onResult.
 */
package app.ui.callback;

public interface ResultCallback {
    void onResult(PlatformResult result);
}
