package app.cache.work;

import static app.crypto.StringDecryptor.decryptString;

import android.content.Context;
import android.os.Environment;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;

/**
 * The app's download queue: each entry becomes a CacheWorker job in WorkManager, tagged with its URL, with the
 * input that CacheWorker reads (under the same keys) and a file in the app's download folder.
 */
public class DownloadQueue {
    private static DownloadQueue instance;
    private final Context context;

    private DownloadQueue(Context context) {
        this.context = context;
    }

    public static synchronized DownloadQueue getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadQueue(context.getApplicationContext());
        }
        return instance;
    }

    public void add(Entry entry) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), entry.suffix);
        Data input = new Data.Builder()
                .putString(decryptString(new byte[]{}, 108), entry.url)
                .putString(decryptString(new byte[]{}, 212), file.getPath())
                .putBoolean(decryptString(new byte[]{}, 104), true)
                .putLong(decryptString(new byte[]{}, 130), entry.url.hashCode())
                .putString(decryptString(new byte[]{}, 193), entry.name)
                .build();
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(CacheWorker.class)
                .setInputData(input).addTag(entry.url).build());
    }

    /** Cancels the URL's queued or running download. */
    public void cancel(String url) {
        WorkManager.getInstance(context).cancelAllWorkByTag(url);
    }

    public static class Entry {
        public final String url;
        public String name;
        public String suffix;

        public Entry(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }
    }
}
