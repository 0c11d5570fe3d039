/*
 * Handles a dismiss click by reporting an analytics event, cancelling any queued download for the
 * update URL, and closing the dialog. The event name and the key under which the clicked position
 * is stored depend on whether the update info is silent.
 */
package app.notice.dialog;

import android.app.Dialog;
import android.view.View;

import com.quavatec.EventReporter;

import app.text.codec.strings.impl.StringDecoder;
import app.text.codec.strings.impl.StringDecoder3;

import java.util.HashMap;

public class EventDismissListener implements View.OnClickListener {
  public final UpdateDialogHelper.Actions actions;
  public final Dialog dialog;
  public final int position;

  public EventDismissListener(UpdateDialogHelper.Actions actions, int position, Dialog dialog) {
    this.actions = actions;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    HashMap<String, Object> params = new HashMap<>();
    String event;

    // The silent flag only picks the key and the event name; the position value is recorded in
    // both cases.
    if (actions.info.isSilent()) {
      params.put(StringDecoder.decryptString(new byte[]{}, 127), position);
      event = StringDecoder3.instance(new byte[]{}, 33);
    } else {
      params.put(StringDecoder3.instance(new byte[]{}, 94), position);
      event = StringDecoder.decryptString(new byte[]{}, 87);
    }

    EventReporter.trackEvent(event, params);

    // The download queue may be null, for example before any download was queued. Cancelling is
    // skipped then, but the dialog is still dismissed.
    if (actions.helper.downloadQueue != null) {
      actions.helper.downloadQueue.cancel(actions.info.getUrl());
    }

    dialog.dismiss();
  }
}
