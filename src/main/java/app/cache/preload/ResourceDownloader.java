/*
 * Downloads URLs to file paths on a pool of four threads and tracks in-flight URLs in a set so
 * that repeat requests are skipped. download checks the set, the Wi-Fi condition and the path,
 * marks the URL, then queues a DownloadTask. The task sends an HTTP request whose timeout is three
 * times AdConfig.baseTimeout and writes the body to the path. It reports failure through
 * notifyProgress with -1 and otherwise calls notifyRemoved. The set is a plain HashSet that both
 * the calling thread and the pool threads change.
 */
package app.cache.preload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.http.DefaultRequestExecutor;
import app.http.HttpResponse;
import app.io.StreamUtils;
import app.net.NetworkUtils;
import app.util.AdConfig;
import app.util.LevelLogger;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceDownloader extends BaseLoader {
    public Context context;
    public ExecutorService executor;
    // URLs currently being downloaded
    public Set<String> downloading = new HashSet<>();
    public static final int TIMEOUT_MS;

    public ResourceDownloader(Context context) {
        this.executor = Executors.newFixedThreadPool(4);
        // Holds the application context, which outlives any Activity passed in.
        this.context = context.getApplicationContext();
    }

    // Skips URLs already in progress; with wifiOnly set, only downloads on Wi-Fi
    @Override
    public void download(String url, String path, boolean wifiOnly) {
        if (!this.downloading.contains(url)) {
            if (!wifiOnly || NetworkUtils.isWifi(this.context)) {
                // With an empty path nothing is queued and the URL is not marked.
                if (!TextUtils.isEmpty(path)) {
                    // The URL is marked before the task is queued, so a second call for it while
                    // the task waits is skipped.
                    this.downloading.add(url);
                    this.executor.execute(new ResourceDownloader.DownloadTask(url, path));
                }
            }
        }
    }

    static {
        // For example, a base timeout of 5000 gives 15000 ms.
        TIMEOUT_MS = AdConfig.baseTimeout * 3;
    }

    public class DownloadTask implements Runnable {
        public String url;
        public String path;

        public DownloadTask(String url, String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        public void run() {
            HttpResponse response = new DefaultRequestExecutor().executeRequest(HttpRequest.a(this.url), ResourceDownloader.TIMEOUT_MS);
            // Failure covers a null response and a non-success status. The log text differs by
            // whether there was a response and whether it carries a message.
            if (response == null || !response.isSuccess()) {
                if (response == null) {
                    LevelLogger.errorMessage(StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 113), StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 57));
                } else if (TextUtils.isEmpty(response.getMessage())) {
                    LevelLogger.errorMessage(StringTable.codec.text.bytes.decode.AltDecoder.decode(new byte[]{}, 75), StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 83) + response.getStatusCode() + StringTable.codec.text.bytes.decode.AltDecoder.decode(new byte[]{}, 90) + this.url);
                } else {
                    LevelLogger.errorMessage(StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 198), StringTable.codec.text.bytes.decode.AltDecoder.decode(new byte[]{}, 109) + response.getStatusCode() + StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 243) + response.getMessage() + StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 107) + this.url);
                }

                // Unmarking the URL lets a later download call retry it; -1 tells listeners the
                // download failed.
                ResourceDownloader.this.downloading.remove(this.url);
                ResourceDownloader.this.notifyProgress(this.url, -1);
            } else {
                InputStream is = response.getContent();
                if (is != null) {
                    FileOutputStream fos = null;

                    try {
                        // On API 26 and above java.nio.file is available, and Files.copy
                        // overwrites any existing file at the path.
                        if (Build.VERSION.SDK_INT >= 26) {
                            Files.copy(is, Paths.get(this.path), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] b = new byte[8192];
                            // Older API levels copy by hand through a FileOutputStream, which
                            // truncates an existing file.
                            fos = new FileOutputStream(this.path);

                            int len;
                            while ((len = is.read(b, 0, 1024)) != -1) {
                                fos.write(b, 0, len);
                            }
                        }
                    } catch (Exception e) {
                        LevelLogger.errorMessage(StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 21), StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 55) + e.getMessage() + StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 33) + this.url);
                        // The return skips notifyRemoved, but the finally block still closes both
                        // streams and unmarks the URL.
                        ResourceDownloader.this.notifyProgress(this.url, -1);
                        return;
                    } finally {
                        StreamUtils.closeQuietly(fos);
                        StreamUtils.closeQuietly(is);
                        // The URL is removed only while the set still holds entries.
                        if (ResourceDownloader.this.downloading != null && !ResourceDownloader.this.downloading.isEmpty()) {
                            ResourceDownloader.this.downloading.remove(this.url);
                        }

                    }
                }

                // Reached after a completed copy and also when the response had no content stream;
                // in that second case the URL stays marked.
                ResourceDownloader.this.notifyRemoved(this.url);
            }

        }
    }
}
