/*
 * Callback that receives an account level as a string through onAccountLevel.
 */
package ads.template.app.handler.core.listener.callback;

public interface AccountLevelListener<T> {
    void onAccountLevel(String accountLevel);
}
