/*
 * Handles the install click with the same mode routing as the confirm listener, but it calls the
 * helper's handleInstall, which also gets the title and content views. Mode 0 installs in-app
 * directly. Modes 1 and 2 try the store page or the update URL and fall back to handleInstall when
 * that launch returns false. Other modes do nothing. No dialog is dismissed here.
 */
package app.notice.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.store.StoreLauncher;

import app.util.LogUtils;
import app.util.PrefsStore;

import app.text.codec.strings.impl.StringDecoder;
import app.text.codec.strings.impl.StringDecoder3;

public class UpdateInstallListener implements View.OnClickListener {
  public final UpdateDialogHelper.Actions actions;
  public final TextView titleView;
  public final TextView contentView;
  public final int position;
  public final ProgressBar progressBar;

  public UpdateInstallListener(UpdateDialogHelper.Actions actions, TextView titleView, TextView contentView,
                        ProgressBar progressBar, int position) {
    this.actions = actions;
    this.titleView = titleView;
    this.contentView = contentView;
    this.progressBar = progressBar;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    String url = actions.info.getUrl();
    String prefsName = StringDecoder3.instance(new byte[]{}, 232);
    // An empty string means no URI is cached for this URL. It is passed through to handleInstall
    // either way.
    String cachedUri = PrefsStore.getString(prefsName, url, "");

    if (actions.info.getMode() == 0) {
      actions.helper.handleInstall(actions.activity, cachedUri, actions.info, titleView, contentView, progressBar, position);
      return;
    }

    if (actions.info.getMode() == 1) {
      String logTag = StringDecoder3.instance(new byte[]{}, 247);
      String logMessage = StringDecoder3.instance(new byte[]{}, 115);
      LogUtils.log(logTag, logMessage);

      // The store page opened is the one for this running app's own package.
      String appPackage = actions.activity.getPackageName();
      StoreLauncher.initialize(actions.activity);
      if (StoreLauncher.openMarketPage(appPackage)) {
        return;
      }
    } else if (actions.info.getMode() == 2) {
      String logTag = StringDecoder.decryptString(new byte[]{}, 161);
      String logMessage = StringDecoder.decryptString(new byte[]{}, 35);
      LogUtils.log(logTag, logMessage);

      if (StoreLauncher.openUri(actions.info.getUrl())) {
        return;
      }
    } else {
      // Unknown modes return without any install or fallback.
      return;
    }
    // The external route failed, so fall back to the in-app install
    actions.helper.handleInstall(actions.activity, cachedUri, actions.info, titleView, contentView, progressBar, position);
  }
}
