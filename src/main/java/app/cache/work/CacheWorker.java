/*
 * Downloads a URL into a local file as a WorkManager job and resumes from the length of any
 * partial file already on disk. startWork reads the job parameters from the input data and turns
 * an OkHttp callback into the job's future. download opens or creates the file and enqueues the
 * request. The response handler streams the body into the RandomAccessFile at the resume offset
 * and posts CacheEvent updates on EventBus. finishDownload then records the path and may open the
 * file. The fields hold state that download sets and the asynchronous callbacks and onStopped read
 * later.
 */
package app.cache.work;

import static app.crypto.StringDecryptor.decryptString;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import app.crypto.codec.text.strings.StringDecoder;
import app.handler.notify.NotificationHelper;
import app.util.FileOpener;
import app.util.LogUtils;
import app.util.PrefsStore;

public class CacheWorker extends ListenableWorker {
    /**
     * Highest percentage already reported; it starts at 0 and only grows, so each percentage step
     * is reported at most once.
     */
    public int lastProgress;
    /**
     * Length of the existing partial file, used as the resume offset; 0 when no file exists.
     */
    public long downloadedBytes;
    public RandomAccessFile randomFile;
    public OkHttpClient client;
    /**
     * The in-flight request, kept so onStopped can cancel it.
     */
    public Call activeCall;
    public CacheWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStopped() {
        super.onStopped();
        LogUtils.log(decryptString(new byte[]{},85), StringDecoder.instance(new byte[]{}, 254));
        // activeCall is null if the job stops before download has enqueued anything.
        if (activeCall != null) {
            activeCall.cancel(); // 取消下载请求
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The resolver wires the completer into the callback: the future succeeds when the
        // download finishes and fails with the IOException on any error.
        return CallbackToFutureAdapter.getFuture(completer -> {
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    completer.setException(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    completer.set(Result.success());
                }
            };
            Data inputData = getInputData();
            String url = inputData.getString(decryptString(new byte[]{},108));
            String path = inputData.getString(decryptString(new byte[]{},212));
            boolean showNotification = inputData.getBoolean(decryptString(new byte[]{},104),false);
            // Missing keys fall back to defaults: cacheFlag and mediaType 1, taskId -1, auto-open
            // true, notification off.
            int cacheFlag = inputData.getInt(StringDecoder.instance(new byte[]{},3),1);
            int mediaType = inputData.getInt(StringDecoder.instance(new byte[]{},63),1);
            long taskId = inputData.getLong(decryptString(new byte[]{},130),-1L);
            boolean autoOpenFile = inputData.getBoolean(decryptString(new byte[]{},225),true);
            String songId = inputData.getString(decryptString(new byte[]{},56));
            String title = inputData.getString(decryptString(new byte[]{},193));
            download(url,path,taskId,songId,title, showNotification,autoOpenFile,cacheFlag,mediaType,callback);
            // The returned object only serves as the future's debug label.
            return callback;

        });
    }


    /**
     * Does nothing unless show is true, so callers can pass the job's flag straight through.
     */
    public final void showNotification(boolean show,String songId,String title,int cacheFlag,int mediaType,String url){

        if (show) {
            NotificationHelper.getInstance(getApplicationContext()).show(songId, title, url, cacheFlag, mediaType);
        }
    }

    public final void reportProgress(int progress,String url,boolean show){
        if (show) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }


    public void download(String url, String path, long taskId, String songId, String title,
                         boolean showNotification, boolean autoOpenFile,int cacheFlag, int mediaType,Callback callback) {
        // The target is the given path with a fixed suffix appended, so a partial file is found
        // again on retry.
        File file = new File(path + decryptString(new byte[]{},160));

        LogUtils.log(StringDecoder.instance(new byte[]{},20), StringDecoder.instance(new byte[]{},187) +file.getPath());
        // If a partial file exists, its length becomes the resume offset; an open failure is
        // reported through the callback with a null Call.
        if (file.exists() && !file.isDirectory()) {
            try {
                randomFile = new RandomAccessFile(file, decryptString(new byte[]{},24));
                downloadedBytes = randomFile.length();
            } catch (FileNotFoundException e) {
                callback.onFailure(null, e);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            downloadedBytes = 0L;
        }

        LogUtils.logState(decryptString(new byte[]{},176), StringDecoder.instance(new byte[]{},63) +downloadedBytes);

        // Each download builds its own client; the request header carries downloadedBytes so the
        // server can send only the remaining bytes.
        client=new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .header(StringDecoder.instance(new byte[]{},89),decryptString(new byte[]{},67) +downloadedBytes +StringDecoder.instance(new byte[]{},134))
                .build();

        activeCall=client.newCall(request);
        activeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Status 3 marks failure on every error path, with the exception message attached.
                postEvent(new CacheEvent(taskId, 3,(int)taskId,e.getMessage()));
                callback.onFailure(call,e);


            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream inputStream = null;
                int code = response.code();
                LogUtils.log(decryptString(new byte[]{}, 4), decryptString(new byte[]{}, 249) + code);
                // Only 206 (partial) and 200 (full) bodies are written; any other code goes to the
                // else branch.
                if (code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK) {
                    byte[] buffer = new byte[2048];
                    int len = 0; // 每次从流中读取的长度
                    try {
                        long fileLength = response.body().contentLength();
                        LogUtils.log(StringDecoder.instance(new byte[]{},240),StringDecoder.instance(new byte[]{},134) +fileLength);

                        showNotification(showNotification,songId,title,cacheFlag,mediaType,url);
                        postEvent(new CacheEvent(taskId, 0, 0,(int)(1.0f* fileLength/fileLength*100)));
                        inputStream = response.body().byteStream();
                        // Without an existing file, the file is created here, at the point where
                        // the first response arrives.
                        if (randomFile == null) {
                            randomFile = new RandomAccessFile(file, StringDecoder.instance(new byte[]{},205));
                        }
                        // a server that ignores the range sends the whole file
                        long downloaded = code == HttpURLConnection.HTTP_OK ? 0L : downloadedBytes;
                        // Example: resuming at 1000 bytes with a 206 body of 3000 gives total
                        // 4000, and writing starts at offset 1000. A 200 response instead restarts
                        // at 0 with total 3000.
                        long total = downloaded + fileLength;
                        randomFile.seek(downloaded);
                        while ((len = inputStream.read(buffer)) != -1) {
                            downloaded += len;
                            randomFile.write(buffer, 0, len);
                            //获取下载的百分比
                            int progress = (int) ((downloaded * 1.0f / total) * 100);
                            //只有百分比发生了变化才更新进度
                            if (progress > lastProgress) {
                                lastProgress = progress;
                                long filePointer = randomFile.getFilePointer();
                                LogUtils.log(decryptString(new byte[]{}, 44), decryptString(new byte[]{}, 114) + progress);
                                LogUtils.log(decryptString(new byte[]{}, 77), StringDecoder.instance(new byte[]{},168) +filePointer);
                                reportProgress(progress,url,showNotification);
                                // Status 1 carries the percentage and the current file pointer.
                                postEvent(new CacheEvent(taskId, 1, progress,filePointer));
                            }
                        }
                        // Runs only after the stream reaches end of input; status 2 then carries
                        // the finished file path.
                        finishDownload(file.getPath(),url,showNotification,autoOpenFile);
                        postEvent(new CacheEvent(taskId, 2,file.getPath()));

                        callback.onResponse(call,response);
                    } catch (IOException e) {
                        postEvent(new CacheEvent(taskId, 3,(int)taskId,e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // Both streams are closed whatever the outcome, and errors while closing
                        // are dropped so they cannot replace the reported result.
                        try {
                            if(inputStream!=null){
                                inputStream.close();
                            }
                            if (randomFile != null) {
                                randomFile.close();
                            }

                        } catch (IOException e) {

                        }
                    }
                } else {
                    // For an unexpected status, the response is closed and a failure is built from
                    // its status message.
                    ResponseBody body = response.body();
                    if (body != null) {

                        LogUtils.log(decryptString(new byte[]{}, 31), decryptString(new byte[]{}, 142) + body.toString());

                    }
                    response.close();
                    IOException excpt = new IOException(response.message());
                    postEvent(new CacheEvent(taskId, 3,(int)taskId,excpt.getMessage()));
                    callback.onFailure(call, excpt);

                }


            }
        });
    }

    /**
     * Shows the completed notification if enabled, maps the URL to the local path in stored
     * preferences, and opens the file when auto-open is set.
     */
    public final void finishDownload(String filePath,String url,boolean showNotification,boolean autoOpenFile) {
        File file=new File(filePath);

        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).showCompleted(file,url);
        }
        PrefsStore.putString(StringDecoder.instance(new byte[]{},184),url, filePath);

        //如果已开启，则直接打开文件
        if (autoOpenFile) {
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    /**
     * All progress, completion and failure updates go through the default EventBus, so subscribers
     * receive them on whatever thread posted them.
     */
    public void postEvent(CacheEvent event) {
        EventBus.getDefault().post(event);
    }


}
