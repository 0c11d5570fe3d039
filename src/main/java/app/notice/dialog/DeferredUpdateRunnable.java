/*
 * Wraps an Actions bundle as a Runnable, so it can be run later and pass its helper, activity,
 * info and dialog to UpdateDialogHelper.runDeferred.
 */
package app.notice.dialog;

public class DeferredUpdateRunnable implements Runnable {
  public final UpdateDialogHelper.Actions actions;

  public DeferredUpdateRunnable(UpdateDialogHelper.Actions actions) {
    this.actions = actions;
  }

  @Override
  public void run() {
    UpdateDialogHelper.runDeferred(actions.helper, actions.activity, actions.info, actions.dialog);
  }
}
