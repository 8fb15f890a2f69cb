/*
 * Downloads a URL into a local file as a WorkManager task, resuming from the size of any file
 * already on disk. startWork wraps startDownload in a future. startDownload reads the input Data,
 * builds a callback that completes that future, and calls downloadToFile. downloadToFile enqueues
 * an OkHttp call whose callback streams the body into a RandomAccessFile and posts FileEntry
 * events on EventBus (state 0 initial, 1 progress, 2 done, 3 error), optionally mirrored in
 * notifications. The fields call, outputFile, existingLength and progress are shared between
 * downloadToFile, the asynchronous OkHttp callback and onStopped, which cancels the call.
 */
package ad.manager.core;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.notification.NotificationHelper;
import app.device.util.FileOpener;
import app.device.util.LogUtil;
import app.device.util.SettingsReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {
    /**
     * Assigned in downloadToFile just before enqueue; it is still null if the worker is stopped
     * earlier, hence the null check in onStopped.
     */
    public Call call;
    /**
     * Opened either before the request (file already exists) or inside onResponse (file is new),
     * and closed in the response's finally block.
     */
    public RandomAccessFile outputFile;
    public OkHttpClient httpClient;
    /**
     * Bytes already on disk, used both in the request header and as the write offset; it is reset
     * to 0 when the server answers 200.
     */
    public long existingLength;
    /**
     * Last percent posted, starting at 0, so the first progress event fires once the download
     * reaches 1%.
     */
    public int progress;

    public DownloadWorker(Context context,
                          WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @Override
    public ListenableFuture<Result> startWork() {
        // The future stays pending until the callback from startDownload calls set or
        // setException; the object startDownload returns serves only as the adapter's debug tag.
        return CallbackToFutureAdapter.getFuture(this::startDownload);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStopped() {
        super.onStopped();
        // 当工作被取消时，取消HTTP请求
        LogUtil.logDebug(ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2.decode(new byte[]{}, 26), ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2.decode(new byte[]{}, 206));
        // Cancelling makes the pending request or the body read fail with an IOException, so the
        // worker finishes through the error path with a state-3 event.
        if (call != null) {
            call.cancel();
        }
    }

    private Object startDownload(CallbackToFutureAdapter.Completer<Result> completer) {
        // Bridges the download to the future: failure completes it exceptionally, and onResponse
        // is only reached after the file is fully written, so success means the download finished.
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
        // Defaults when a key is absent: no notification, both icons 1, taskId -1, and the file is
        // opened when done.
        Data data = getInputData();
        String downloadUrl = data.getString(ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2.decode(new byte[]{}, 161));
        String outputPath = data.getString(ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder.decode(new byte[]{}, 174));
        boolean showNotification = data.getBoolean(ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder.decode(new byte[]{}, 141), false);
        int smallIcon = data.getInt(ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2.decode(new byte[]{}, 44), 1);
        int largeIcon = data.getInt(ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2.decode(new byte[]{}, 128), 1);
        long taskId = data.getLong(ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2.decode(new byte[]{}, 159), -1L);
        boolean isOpen = data.getBoolean(ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2.decode(new byte[]{}, 26), true);

        String name = data.getString(ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2.decode(new byte[]{}, 251));
        String desc = data.getString(ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2.decode(new byte[]{}, 32));
        // Returns as soon as the request is enqueued; the work itself finishes later on OkHttp's
        // thread.
        downloadToFile(downloadUrl, outputPath, taskId, name, desc, showNotification, isOpen, smallIcon, largeIcon, callback);
        return callback;
    }

    /**
     * The download URL is passed as the last argument here and to updateProgress and
     * finishDownload, so the same value reaches every notification call for one download.
     */
    public final void showNotification(boolean showNotification, String name, String desc, int smallIcon, int largeIcon, String url) {
        if (showNotification) {
            NotificationHelper
                    .getInstance(getApplicationContext())
                    .showNotification(name, desc, url, smallIcon, largeIcon);
        }
    }

    public final void updateProgressNotification(int progress, String url, boolean showNotification) {
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }

    /**
     * Order is notification, then recording url and path, then opening the file, all before the
     * state-2 event is posted.
     */
    public final void finishDownload(String outputPath, String url, boolean showNotification, boolean isOpen) {
        File file = new File(outputPath);
        //显示通知
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).finishDownload(file, url);
        }

        // Stores the url and final path through SettingsReader under a fixed key, whether or not
        // notifications are shown.
        SettingsReader.record(ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2.decode(new byte[]{}, 60), url, outputPath);

        //打开文件
        if (isOpen) {
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    /**
     * 下载文件并将其保存到输出路径。如果文件已经存在，将继续下载。
     * 此方法会在后台线程中执行下载任务。
     *
     * @param downloadUrl  下载文件的URL。
     * @param outputPath   保存文件的路径。
     * @param callback     下载过程中的回调接口。
     */
    public void downloadToFile(String downloadUrl, String outputPath, long taskId, String name, String desc, boolean showNotification, boolean isOpen, int smallIcon, int largeIcon, Callback callback) {
        // 创建输出文件对象
        File downloadFile = new File(outputPath + ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                .decode(new byte[]{}, 134));
        LogUtil.logDebug(((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                        .decode(new byte[]{}, 255),
                ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2) null)
                        .decode(new byte[]{}, 69) + downloadFile.getPath());
        // A regular file already on disk means resume from its length; a missing path or a
        // directory means start from byte 0 and open the file later, inside onResponse.
        if (!downloadFile.exists() || downloadFile.isDirectory()) {
            existingLength = 0;
        } else {
            try {
                // 打开文件用于写入
                this.outputFile = new RandomAccessFile(downloadFile, ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2) null)
                        .decode(new byte[]{}, 174));
                // 获取文件现有长度
                existingLength = outputFile.length();
            } catch (FileNotFoundException e) {
                // 文件未找到异常，调用回调处理
                callback.onFailure(null, e);
            } catch (IOException e) {
                // IO异常，调用回调处理
                callback.onFailure(null, e);
            }
        }
        // Logs the resume offset that the request header and the seek below will both use.
        LogUtil.logNotice(((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                        .decode(new byte[]{}, 206),
                ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2) null)
                        .decode(new byte[]{}, 245) + existingLength);
        // A new client is built for every download; the Call it creates is kept in the field so
        // onStopped can cancel it.
        httpClient = new OkHttpClient();
        // 构建Request
        Request.Builder builder = new Request.Builder();
        builder.url(downloadUrl);
        // 按已下载长度设置请求头
        String headerValue = ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2) null)
                .decode(new byte[]{}, 18) + existingLength
                + ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                .decode(new byte[]{}, 1);
        // The header value wraps existingLength between a fixed prefix and suffix, so a file with
        // 5000 bytes on disk puts 5000 in the middle of the value.
        builder.header(((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2) null)
                .decode(new byte[]{}, 103), headerValue);
        Request request = builder.build();
        // 创建Call并在后台线程中执行请求
        call = httpClient.newCall(request);
        // Both callbacks run on OkHttp's background thread, not on the worker's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures post a state-3 entry carrying taskId cast to int and the
                // exception message, then fail the future.
                postProgressEvent(new FileEntry(taskId, 3, (int) taskId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                LogUtil.logDebug(((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                                .decode(new byte[]{}, 58),
                        ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2) null)
                                .decode(new byte[]{}, 99) + code);
                // 206 means the server continues from existingLength; 200 means it sends the whole
                // file, so the offset drops to 0 and writing starts over from the beginning (5000
                // on disk, answer 200 gives seek(0)).
                if (code == 206 || code == 200) {
                    if (code == 200) {
                        existingLength = 0;
                    }
                    // 获取响应体数据
                    ResponseBody body = response.body();
                    byte[] buffer = new byte[2048];
                    InputStream inputStream = null; // 放在try外面，都可以关闭了
                    try {
                        // For a 206 reply contentLength counts only the remaining bytes, which is
                        // why existingLength is added to total before progress is computed.
                        long time = body.contentLength();
                        long total = time;
                        LogUtil.logDebug(((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                                        .decode(new byte[]{}, 178),
                                ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                                        .decode(new byte[]{}, 175) + time);
                        //显示通知
                        showNotification(showNotification, name, desc, smallIcon, largeIcon, downloadUrl);
                        int initialProgress = (int) ((1.0f * time / total) * 100);
                        postProgressEvent(new FileEntry(taskId, 0, 0, initialProgress)); // 发送初始进度事件
                        inputStream = body.byteStream();
                        // Null here means the file did not exist before the request, so it is
                        // opened now for writing.
                        if (outputFile == null) {
                            outputFile = new RandomAccessFile(downloadFile, ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                                    .decode(new byte[]{}, 163));
                        }
                        // Example: 5000 bytes on disk and a 206 body of 15000 gives total 20000;
                        // after the first 2048-byte read downloaded is 7048, so progress is 35.
                        total += existingLength;
                        // Writing starts at the resume offset, so bytes already on disk are kept
                        // and new data is appended after them.
                        outputFile.seek(existingLength);  // 将文件指针移动到末尾，以继续写入
                        int len;
                        long downloaded = existingLength;
                        while ((len = inputStream.read(buffer)) != -1) {
                            downloaded += len;
                            outputFile.write(buffer, 0, len);
                            float progressFloat = ((downloaded * 1.0f) / total) * 100;
                            int progress = (int) progressFloat;
                            //只发送progress发生变化的更新UI
                            if (progress > DownloadWorker.this.progress) {
                                DownloadWorker.this.progress = progress;
                                // The file pointer after the write is the number of bytes now on
                                // disk, and it is sent with the percent in the state-1 event.
                                long length = outputFile.getFilePointer();
                                LogUtil.logDebug(((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                                                .decode(new byte[]{}, 168),
                                        ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                                                .decode(new byte[]{}, 45) + progress);
                                LogUtil.logDebug(((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2) null)
                                                .decode(new byte[]{}, 77),
                                        ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                                                .decode(new byte[]{}, 50) + length);
                                updateProgressNotification(progress, downloadUrl, showNotification);
                                // 发送事件，FileEntry记录更新后的Progress
                                postProgressEvent(new FileEntry(taskId, 1, progress, length));
                            }
                        }
                        // Reached only when the stream hits end of input; the completion steps run
                        // before the state-2 event and before the future succeeds.
                        finishDownload(downloadFile.getPath(), downloadUrl, showNotification, isOpen);
                        // 发送完成事件，FileEntry记录路径
                        postProgressEvent(new FileEntry(taskId, 2, downloadFile.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        postProgressEvent(new FileEntry(taskId, 3, (int) taskId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // Both streams are closed on every path, including the RandomAccessFile
                        // opened before the request; errors while closing are ignored.
                        try {
                            // 关闭输入流
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            // 关闭输出流
                            if (outputFile != null) {
                                outputFile.close();
                            }
                        } catch (IOException e) {
                            // 关闭失败时忽略
                        }
                    }
                } else {
                    // 获取响应体数据（如果有）
                    ResponseBody body = response.body();
                    if (body != null) {
                        LogUtil.logDebug(((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2) null)
                                        .decode(new byte[]{}, 175),
                                ((ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder) null)
                                        .decode(new byte[]{}, 187) + body.toString());
                    }
                    IOException ioException = new IOException(response.message());
                    postProgressEvent(new FileEntry(taskId, 3, (int) taskId, ioException.getMessage()));
                    callback.onFailure(call, ioException);
                }
            }
        });
    }

    /**
     * Every FileEntry goes to the default EventBus, so any subscriber registered there receives
     * events for all tasks and must tell them apart by taskId.
     */
    public void postProgressEvent(FileEntry entry) {
        EventBus.getDefault().post(entry);
    }

}
