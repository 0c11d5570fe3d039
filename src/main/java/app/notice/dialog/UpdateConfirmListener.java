/*
 * Handles the confirm click. It dismisses the dialog, reads a cached URI stored under the update
 * URL, and routes by the info's mode. Mode 0 goes straight to the helper's in-app update. Mode 1
 * opens the store page for this app's package, and mode 2 opens the update URL directly. Any other
 * mode stops there. If a mode 1 or 2 launch returns false, the in-app update runs as a fallback.
 */
package app.notice.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.store.StoreLauncher;

import app.util.LogUtils;
import app.util.PrefsStore;

import app.text.codec.strings.impl.StringDecoder;
import app.text.codec.strings.impl.StringDecoder3;

public class UpdateConfirmListener implements View.OnClickListener {
  public final UpdateDialogHelper.Actions actions;
  public final Dialog dialog;
  public final TextView statusView;
  public final ProgressBar progressBar;
  public final int position;

  public UpdateConfirmListener(UpdateDialogHelper.Actions actions, Dialog dialog, TextView statusView,
                        ProgressBar progressBar, int position) {
    this.actions = actions;
    this.dialog = dialog;
    this.statusView = statusView;
    this.progressBar = progressBar;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // The dialog is dismissed first, so it closes on every route, including the early return for
    // unknown modes.
    dialog.dismiss();
    String url = actions.info.getUrl();
    String prefsName = StringDecoder3.instance(new byte[]{}, 170);
    // Falls back to an empty string when nothing is stored for this URL. The value goes to
    // handleUpdate unchanged.
    String cachedUri = PrefsStore.getString(prefsName, url, "");

    if (actions.info.getMode() == 0) {
      actions.helper.handleUpdate(actions.activity, cachedUri, actions.info, statusView, progressBar, position);
      return;
    }

    if (actions.info.getMode() == 1) {
      String logTag = StringDecoder3.instance(new byte[]{}, 194);
      String logMessage = StringDecoder.decryptString(new byte[]{}, 144);
      LogUtils.log(logTag, logMessage);

      // The launcher is initialized with the activity before openMarketPage is called.
      StoreLauncher.initialize(actions.activity);
      if (StoreLauncher.openMarketPage(actions.activity.getPackageName())) {
        return;
      }
    } else if (actions.info.getMode() == 2) {
      String logTag = StringDecoder.decryptString(new byte[]{}, 10);
      String logMessage = StringDecoder3.instance(new byte[]{}, 52);
      LogUtils.log(logTag, logMessage);

      if (StoreLauncher.openUri(actions.info.getUrl())) {
        return;
      }

    } else {
      // Unrecognized modes end here with no update and no fallback.
      return;
    }
    // The external route failed, so fall back to the in-app update
    actions.helper.handleUpdate(actions.activity, cachedUri, actions.info, statusView, progressBar, position);
  }
}
