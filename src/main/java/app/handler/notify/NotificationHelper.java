/*
 * Posts download notifications, one per URL, using the URL's hash code as the id so each later
 * call for that URL replaces the earlier one. show records the title and posts an ongoing bar at 0
 * of 100, updateProgress redraws it with the saved title and a percent text, and showCompleted
 * swaps in a non-ongoing notice naming the file. The instance is a lazily made singleton holding
 * the application context.
 */
package app.handler.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.jh.htsc.mi.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Shows a download in the notification shade, one notification per URL: its progress, then its end. */
public class NotificationHelper {
    private static final String CHANNEL = "download";
    private static NotificationHelper instance;
    private final Context context;
    private final NotificationManager manager;
    /**
     * Maps URL to title and is filled by show; updateProgress reads it, so a URL never passed to
     * show gets a null title.
     */
    private final Map<String, String> titles = new HashMap<>();

    private NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; low importance keeps the progress updates
            // silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, since the singleton
            // outlives any one Activity.
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void show(String songId, String title, String url, int cacheFlag, int mediaType) {
        titles.put(url, title);
        manager.notify(url.hashCode(), builder().setContentTitle(title).setProgress(100, 0, false)
                .setOngoing(true).build());
    }

    public void updateProgress(int progress, String url) {
        manager.notify(url.hashCode(), builder().setContentTitle(titles.get(url)).setContentText(progress + "%").setProgress(100, progress, false)
                .setOngoing(true).build());
    }

    public void showCompleted(File file, String url) {
        manager.notify(url.hashCode(), builder().setContentTitle(context.getString(R.string.download_done))
                .setContentText(file.getName()).build());
    }

    private Notification.Builder builder() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        return builder.setSmallIcon(R.drawable.download_icon);
    }
}
