/*
 * Keeps events in one file per day under the app's files directory. Each line of the file is the
 * Base64 of one EventCache-encrypted JSON record holding an event's name and data. postEvent hands
 * a write to the background executor through Poster, and readCachedEvents reads today's file back.
 * clearCache deletes the older files, or all of them. uploadCachedEvents posts a CacheUploadTask
 * with the caller's callback, guarded by the shared uploading and hasCachedData flags. The append,
 * read, clear and upload entry points are static synchronized, so they run one at a time on the
 * class lock.
 */
package com.xiaomi.onetrack.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import app.crypto.StringDecoder3;
import app.crypto.StringDecryptor;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.util.IOUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.thread.BackgroundExecutor;

/**
 * 事件缓存
 */
public class EventFileCache {

    public static final long STATUS_NONE = 0L;
    public static final long STATUS_ENABLED = 1L;
    public static final long STATUS_DISABLED = 2L;
    /**
     * String.format pattern that turns the formatted date into the day's file name; appendRecord,
     * clearCache and readCachedEvents all build today's name this way, so they agree on which file
     * is current.
     */
    private static String fileNameFormat = StringDecryptor.decryptString(
            new byte[]{}, 12);
    /**
     * SimpleDateFormat is not thread-safe; this shared instance is only used inside the
     * class-synchronized methods, which keeps its calls from overlapping.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decryptString(
            new byte[]{}, 50));
    private static boolean enabled = false;
    /**
     * Starts true so the first canUpload check passes before any file has been looked at. It is
     * set true by each successful write and by any non-empty read, and set false only by
     * clearCache.
     */
    private static volatile boolean hasCachedData = true;
    /**
     * Volatile so a value set by one thread is seen by the background task and by later canUpload
     * checks on other threads.
     */
    private static volatile boolean uploading = false;

    private static final String cacheDirPrefix = StringDecryptor.decryptString(
            new byte[]{}, 94);
    private static final String cacheFileSuffix = StringDecryptor.decryptString(
            new byte[]{}, 44);
    public static final String logTag = StringDecryptor.decryptString(
            new byte[]{}, 113);

    public static final String cacheFlagName = StringDecoder3.decryptString(
            new byte[]{}, 187);

    public static boolean isEnabled() {
        return enabled;
    }

    public static void cacheEvent(String eventName, String jsonData) {
        appendRecord(eventName, jsonData);
    }

    /**
     * Appends one record to today's file, creating the file and any missing parent directories
     * first. Any exception is logged and that record is lost; both writers are closed in finally
     * either way.
     */
    private static synchronized void appendRecord(String eventName, String jsonData) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        // one cache file per day
        String todayFormat = dateFormat.format(new Date());
        String currentFileName = String.format(fileNameFormat, todayFormat);
        File currentFilePath = new File(getCacheDir(), currentFileName);

        try {
            if (!currentFilePath.exists()) {
                if (currentFilePath.getParentFile().exists()) {
                    currentFilePath.createNewFile();
                } else {
                    new File(currentFilePath.getParentFile().getAbsolutePath()).mkdirs();
                    currentFilePath.createNewFile();
                }
            }
            // The event data goes in as a string value, not as nested JSON, so readCachedEvents
            // gets back the same text it was given.
            JSONObject root = new JSONObject();
            root.put(StringDecryptor.decryptString(
                    new byte[]{}, 170), eventName);
            root.put(StringDecryptor.decryptString(
                    new byte[]{}, 240), jsonData);
            // The encrypted bytes are Base64-encoded without wrapping, so each record stays on one
            // line; the newline after it is the separator that readLine relies on when reading
            // back.
            byte[] record = EventCache.encrypt(root.toString());

            // Append mode keeps the records already in today's file.
            fileWriter = new FileWriter(currentFilePath, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Base64Codec.encode(record));
            bufferedWriter.newLine();
            // Set only after the write succeeded; a failed write leaves the flag unchanged.
            hasCachedData = true;
        } catch (Exception e) {
            Logger2.error(StringDecoder3.decryptString(
                    new byte[]{}, 41),
                    StringDecryptor.decryptString(
                            new byte[]{}, 109) + e.toString());
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(bufferedWriter);
            IOUtil.closeQuietly(fileWriter);
        }
    }

    /**
     * Returns the value passed in, not the previous state.
     */
    public static boolean setUploading(boolean uploading) {
        EventFileCache.uploading = uploading;
        return uploading;
    }

    /**
     * Builds the path from the context held by AppContext, so it needs that context to be set, as
     * OneTrack.init does.
     */
    private static String getCacheDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() +
                File.separator + StringDecoder3.decryptString(
                new byte[]{}, 14);
    }

    public static void setEnabled(boolean enabled) {
        EventFileCache.enabled = enabled;
    }

    /**
     * True while the marker file in the files directory is absent; none of the methods here create
     * that file.
     */
    public static boolean isFirstLaunch() {
        return !(new File(AppContext.getContext().getFilesDir(),
                StringDecoder3.decryptString(
                        new byte[]{}, 34)).exists());
    }

    public static boolean canUpload() {
        return (!uploading && hasCachedData);
    }

    /**
     * Returns at once; the write happens later on the executor, so a read made right after may not
     * yet see this record.
     */
    public static void postEvent(String eventName, String jsonData) {
        BackgroundExecutor.post(new Poster(eventName, jsonData));
    }

    /**
     * Does nothing while an upload is running or nothing is known to be cached. With a null
     * callback, or once the marker file exists, no task is posted. uploading is set true before
     * the task is posted, so a second call finds canUpload false until the flag is cleared.
     */
    public static synchronized void uploadCachedEvents(UploadCallback callback) {
        if (!canUpload()) {
            return;
        }
        if (callback != null && isFirstLaunch()) {
            setUploading(true);
            CacheUploadTask task = new CacheUploadTask(callback);
            BackgroundExecutor.post(task);
        }
    }

    /**
     * With true, the first marker file is created and the second deleted; with false, the reverse.
     * createNewFile leaves an existing file in place. An IOException from createNewFile is only
     * logged, and it also skips the delete that would have followed.
     */
    public static void toggleMarkerFile(boolean bool) {
        File enable = new File(AppContext.getContext().getFilesDir(),
                StringDecryptor.decryptString(
                        new byte[]{}, 141));
        File disable = new File(AppContext.getContext().getFilesDir(),
                StringDecoder3.decryptString(
                        new byte[]{}, 193));
        try {
            if (bool) {
                enable.createNewFile();
                if (disable.exists()) {
                    disable.delete();
                }
            } else {
                disable.createNewFile();
                if (enable.exists()) {
                    enable.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(StringDecryptor.decryptString(
                    new byte[]{}, 78),
                    StringDecoder3.decryptString(
                            new byte[]{}, 88) +
                            bool + StringDecryptor.decryptString(
                            new byte[]{}, 151), e);
        }
    }

    /**
     * Deletes the regular files in the cache directory; subdirectories are skipped. With clearAll
     * false, today's file is kept, matched case-insensitively.
     */
    public static synchronized void clearCache(boolean clearAll) {
        try {
            File dir = new File(getCacheDir());
            if (!dir.exists() || !dir.isDirectory()) {
                hasCachedData = false;
                return;
            }
            String todayFormat = dateFormat.format(new Date());
            String currentFileName = String.format(fileNameFormat, todayFormat);
            File[] list = dir.listFiles();
            for (int i = 0; i < list.length; i++) {
                if (list[i].isFile()) {
                    if (clearAll || !list[i].getName().equalsIgnoreCase(currentFileName)) {
                        list[i].delete();
                    }
                }
            }
            // The directory is listed again after the deletes. A kept file, a subdirectory or a
            // failed delete leaves it non-empty, and then hasCachedData keeps its current value.
            if (dir.listFiles().length == 0) { //all file deleted
                hasCachedData = false;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder3.decryptString(
                    new byte[]{}, 199),
                    StringDecryptor.decryptString(
                            new byte[]{}, 71) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads only today's file. It returns null when that file does not exist, and otherwise a list
     * that may be empty.
     */
    public static synchronized List<JSONObject> readCachedEvents() {
        BufferedReader reader = null;
        FileReader fileReader = null;
        List<JSONObject> list = new ArrayList<>();
        // one cache file per day
        String todayFormat = dateFormat.format(new Date());
        String currentFileName = String.format(fileNameFormat, todayFormat);
        File currentFilePath = new File(getCacheDir(), currentFileName);
        if (!currentFilePath.exists()) {
            return null;
        }
        try {
            fileReader = new FileReader(currentFilePath);
            reader = new BufferedReader(fileReader);
            String base64Line;
            while ((base64Line = reader.readLine()) != null) {
                try {
                    // Reverses appendRecord: Base64-decode, decrypt, then parse the JSON.
                    String line = EventCache.decrypt(Base64Codec.decode(base64Line));
                    list.add(new JSONObject(line));
                } catch (Exception e) {
                    // a line that cannot be read is skipped; the lines after it are still read
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder3.decryptString(
                    new byte[]{}, 72),
                    StringDecoder3.decryptString(
                            new byte[]{}, 240) +
                            e.toString());
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(reader);
            IOUtil.closeQuietly(fileReader);
        }
        // Keeps the newest 100 records. For example, 130 lines read gives subList(30, 130),
        // records 31 to 130. The result is a view backed by the full list.
        if (list.size() > 100) {
            list = list.subList(list.size() - 100, list.size());
        }
        // An empty read does not clear the flag; only clearCache does.
        if (list.size() > 0) {
            hasCachedData = true;
        }
        return list;
    }
}
