/*
 * Splits a count of seconds into hours, minutes and leftover seconds, then joins the three numbers
 * with decoded unit text.
 */
package app.ui.panel.worker.dialog;

import app.crypto.StringDecryptor;

/**
 * @Description: 持续时间格式
 */
public class DurationFormatter {
    public static String format(int seconds) {
        int hours = 0;
        int minutes = 0;
        // Seconds left after whole hours; used only when the total is at least one hour.
        int remSeconds = seconds % 3600;
        if (seconds >= 3600) {
            hours = seconds / 3600;
            if (remSeconds != 0) {
                // A remainder under 60 stays as seconds with zero minutes, so 3605 gives 1 hour, 0
                // minutes, 5 seconds.
                if (remSeconds >= 60) {
                    minutes = remSeconds / 60;
                    remSeconds = remSeconds % 60;
                    if (remSeconds == 0) {
                        remSeconds = 0;
                    }
                }
            } else {
                remSeconds = 0;
            }
        } else {
            // Under an hour, for example 125 gives 0 hours, 2 minutes, 5 seconds; negative input
            // yields negative minutes or seconds.
            minutes = seconds / 60;
            remSeconds = seconds % 60;
            if (remSeconds == 0) {
                remSeconds = 0;
            }
        }

        return new StringBuilder().append(hours).append(StringDecryptor.decryptString(
                new byte[]{}, 49)).append(minutes).append(StringDecryptor.decryptString(
                new byte[]{}, 28)).append(remSeconds).append(StringDecryptor.decryptString(
                new byte[]{}, 233)).toString();
    }
}
