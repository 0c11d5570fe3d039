/*
 * Handles an exit click by reporting an analytics event, cancelling any queued download for the
 * update URL, then finishing the activity and ending the process. The event name and the key for
 * the position depend on whether the update info is silent.
 */
package app.notice.dialog;

import android.view.View;

import com.quavatec.EventReporter;

import app.text.codec.strings.impl.StringDecoder;
import app.text.codec.strings.impl.StringDecoder3;

import java.util.HashMap;

public class ExitAppClickListener implements View.OnClickListener {
  public final UpdateDialogHelper.Actions actions;
  public final int position;

  public ExitAppClickListener(UpdateDialogHelper.Actions actions, int position) {
    this.actions = actions;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    HashMap<String, Object> params = new HashMap<>();
    String event;

    if (actions.info.isSilent()) {
      params.put(StringDecoder3.instance(new byte[]{}, 83), position);
      event = StringDecoder3.instance(new byte[]{}, 33);
    } else {
      params.put(StringDecoder.decryptString(new byte[]{}, 87), position);
      event = StringDecoder3.instance(new byte[]{}, 157);
    }
    EventReporter.trackEvent(event, params);

    // With a null queue the cancel is skipped, and the app still exits.
    if (actions.helper.downloadQueue != null) {
      actions.helper.downloadQueue.cancel(actions.info.getUrl());
    }

    // The activity is finished before System.exit(0) ends the whole process with status zero.
    actions.activity.finish();
    System.exit(0);
  }
}
