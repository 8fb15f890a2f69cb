/*
 * Loads images by URL through two levels: an in-memory LruCache maps each URL to a file in an
 * app-private directory, and misses are downloaded with OkHttp. loadImage takes one of three
 * paths: a mapped file that still decodes is read back by LoadFromDiskTask on the executor; a URL
 * already in flight joins its listener set in pendingCallbacks; otherwise a set is registered and
 * the request is enqueued. The response is downsampled and re-encoded under an 80 KiB target, or
 * saved raw when small, and saveBytes records the path in filePaths. deliverBitmap and
 * deliverError then drain the listener set on the main thread and remove the URL.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.core.registry.SingletonRegistry;
import app.device.util.HashUtils;
import app.device.util.LogUtil;
import app.device.util.ThreadUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.task.executor.ExecutorManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapCache extends SingletonRegistry {

    /**
     * One client is reused for every download; requests are enqueued asynchronously, so onFailure
     * and onResponse run on OkHttp's callback threads rather than the caller's.
     */
    public OkHttpClient httpClient = new OkHttpClient();

    /**
     * Maps the original, unencoded URL to the absolute path of its saved file. The capacity of 500
     * counts entries because sizeOf is not overridden, and an evicted entry only drops the
     * mapping, leaving the file on disk. An empty map also tells ensureEmptyDir to wipe the
     * directory.
     */
    public LruCache<String, String> filePaths = new LruCache<>(500);

    // ✅ 存储正在下载的图片的监听器集合
    public ConcurrentHashMap<String, Set<BitmapCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Delivery from deliverBitmap, deliverError and DeliverBitmapTask happens on the main thread,
     * but fetchFromDisk reports a missing mapping on the calling thread and LoadFromDiskTask
     * reports read failures on its worker thread.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(String url, Bitmap bitmap);

        void onLoadFailed(String url, String message);

    }

    @Deprecated
    public BitmapCache() {
        new LruCache<>(500);
    }

    /**
     * Public alias that delegates to formatByteCount.
     */
    public static String formatSize(long size) {
        return formatByteCount(size);
    }

    /**
     * Resolves the instance held by SingletonRegistry; loadImage coalesces requests for a URL only
     * among callers that share one instance.
     */
    public static BitmapCache sharedInstance() {
        return SingletonRegistry.getInstance(BitmapCache.class);
    }

    /**
     * A hit needs both a mapping and a file that still decodes, so each check performs a full
     * decode of the file. A deleted or corrupt file counts as a miss and sends loadImage back to
     * the network.
     */
    public final boolean isCached(String url) {
        return filePaths.get(url) != null && BitmapFactory.decodeFile(filePaths.get(url)) != null;
    }

    // 下载成功后，分发 Bitmap
    public final void deliverBitmap(String url, Bitmap bitmap) {
        // With no listener set registered for the URL nothing is posted, so the bitmap is neither
        // delivered nor recycled.
        if (pendingCallbacks.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, so listeners may touch views; the set is read again
                    // here because more listeners can join between posting and running.
                    Set<BitmapCallback> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (BitmapCallback cb : callbacks) {
                            try {
                                // Each listener gets its own mutable RGB_565 copy, which uses half
                                // the memory per pixel of ARGB_8888 and drops alpha, so each
                                // listener can keep or recycle its copy independently of the
                                // source.
                                Bitmap bitmapConfig = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (bitmapConfig != null) {
                                    cb.onBitmapLoaded(url, bitmapConfig);
                                } else {
                                    cb.onLoadFailed(url, StringDecoder2.decode(new byte[]{}, 67));
                                }
                            } catch (Exception e) {
                                cb.onLoadFailed(url, StringDecoder.decode(new byte[]{}, 227));
                            }

                        }
                        // The source is recycled once every copy exists, so the caller hands
                        // ownership of the bitmap to this method.
                        callbacks.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Removing the key lets the next loadImage for this URL start a fresh lookup
                    // instead of joining a finished request.
                    removePending(url);
                }
            });

        }
    }

    /**
     * Checks only the mapping, not the file; the read and decode happen in LoadFromDiskTask on the
     * ExecutorManager pool, which posts the result back to the main thread.
     */
    public final void fetchFromDisk(String url, BitmapCallback bitmapCallback) {
        if (filePaths != null) {
            if (filePaths.get(url) != null) {
                ExecutorManager.getInstance().execute(new LoadFromDiskTask(this, url, bitmapCallback));
            } else {
                // No path recorded, so the failure is reported synchronously on the caller's
                // thread.
                bitmapCallback.onLoadFailed(url, StringDecoder2.decode(new byte[]{}, 137));
            }

        } else {
            bitmapCallback.onLoadFailed(url, StringDecoder2.decode(new byte[]{}, 137));
        }

    }

    /**
     * Mirrors deliverBitmap without copying: every queued listener receives the same message on
     * the main thread, then the URL is removed so a later call can retry the download.
     */
    public final void deliverError(String url, final String message) {
        if (pendingCallbacks.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<BitmapCallback> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (BitmapCallback cb : callbacks) {
                            cb.onLoadFailed(url, message);
                        }
                        callbacks.clear();
                    }
                    removePending(url);
                }
            });

        }
    }

    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }

    /**
     * Listeners for the same original URL are coalesced so that only one download runs for it at a
     * time. The URL as passed in, not the encoded request URL, is the key for both
     * pendingCallbacks and filePaths.
     */
    public void loadImage(final Context context, final String url, final BitmapCallback bitmapCallback) {
        if (isCached(url)) {  // 图片已缓存时直接返回
            String msgs = StringDecoder.decode(new byte[]{}, 123) + url;
            LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 9), msgs);
            fetchFromDisk(url, bitmapCallback);
        } else if (pendingCallbacks.containsKey(url)) { // 正在下载时，加入监听器集合
            String msg = StringDecoder2.decode(new byte[]{}, 59) + url;
            LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 67), msg);
            Set<BitmapCallback> bitmapCallbacks = pendingCallbacks.get(url);
            if (bitmapCallbacks == null) {
                bitmapCallbacks = new HashSet<BitmapCallback>();
            }
            // The new listener is served by whichever deliverBitmap or deliverError call drains
            // this set.
            bitmapCallbacks.add(bitmapCallback);
        } else {
            try {

                // Only the text after the last separator is URL-encoded, and only when
                // needsEncoding finds a match, so scheme, host and directory parts stay intact;
                // the +1 makes lastSlashIndex zero when no separator exists, which skips encoding.
                String replacedUrl = url;
                int lastSlashIndex = url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 238)) + 1;
                if (lastSlashIndex > 0) {
                    String filePart = url.substring(lastSlashIndex);
                    if (needsEncoding(filePart)) {
                        filePart = URLEncoder.encode(filePart, StringDecoder2.decode(new byte[]{}, 253));
                    }
                    replacedUrl = url.substring(0, lastSlashIndex) + filePart;
                }
                //开始下载
                final String finalUrl = replacedUrl;
                Request.Builder builder = new Request.Builder();
                builder.get();
                builder.url(finalUrl);
                Request request = builder.build();
                LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 96) + url);
                LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 6) + finalUrl);
                //添加到队列，分发
                Set<BitmapCallback> bitmapCallbacks = new HashSet<BitmapCallback>();
                bitmapCallbacks.add(bitmapCallback);
                // Registered before enqueueing, so a concurrent loadImage for the same URL joins
                // this set and deliverBitmap or deliverError finds it even if the response arrives
                // at once.
                pendingCallbacks.put(url, bitmapCallbacks);
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failure: every listener gets the error, and the URL is released
                        // for a retry.
                        deliverError(url, StringDecoder.decode(new byte[]{}, 152) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Reads the whole body into memory; the code below decodes from this
                            // array more than once.
                            byte[] data = response.body().bytes();
                            try {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // The bounds-only pass fills outWidth and outHeight without
                                // allocating pixels, which feeds calculateInSampleSize.
                                opts.inJustDecodeBounds = true;
                                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                                BitmapFactory.decodeStream(bais, null, opts);
                                bais.close();
                                // Rough count of 80 KiB units beyond the first: 400 KiB gives
                                // 409600 / 81920 - 1 = 4, and anything under 80 KiB gives -1.
                                int time = data.length / (80 * 1024) - 1;
                                // Limits the decode to about 512×512 pixels with no side
                                // constraint: a 2048×2048 image gives sqrt(4194304 / 262144) = 4,
                                // which stays inSampleSize 4 after rounding.
                                opts.inSampleSize = calculateInSampleSize(opts, -1, 512 * 512);
                                if (opts.inSampleSize > 1) {
                                    // Subsampling by n cuts the pixel count by n squared, so the
                                    // size estimate is scaled the same way: 400 KiB with
                                    // inSampleSize 2 gives 409600 / 4 / 81920 - 1 = 0.
                                    time = data.length / (opts.inSampleSize * opts.inSampleSize) / (80 * 1024) - 1;
                                }
                                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 49) + formatSize(data.length));
                                if (time > 1) {
                                    LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 9) + opts.inSampleSize);
                                }

                                opts.inJustDecodeBounds = false;
                                // Payloads of at least 80 KiB, or images needing subsampling, are
                                // decoded at the reduced size and re-encoded by compressBitmap;
                                // smaller ones fall through and are stored as the original bytes.
                                if (opts.inSampleSize >= 2 || time >= 0) {
                                    ByteArrayInputStream bitStream = new ByteArrayInputStream(data);
                                    Bitmap bitmap = BitmapFactory.decodeStream(bitStream, null, opts);
                                    bitStream.close();
                                    if (bitmap != null) {
                                        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 67));
                                        // Writes the re-encoded image to disk and records it in
                                        // filePaths, while the decoded bitmap itself is what gets
                                        // delivered and then recycled by deliverBitmap.
                                        compressBitmap(context, 90, url, bitmap);
                                        if (bitmap != null) {
                                            deliverBitmap(url, bitmap);
                                        } else {
                                            deliverError(url, StringDecoder2.decode(new byte[]{}, 243));
                                        }
                                    } else {
                                        deliverError(url, StringDecoder2.decode(new byte[]{}, 243));
                                    }
                                } else {
                                    LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 104));
                                    // Stores the downloaded bytes unchanged, so a later isCached
                                    // can hit without another download.
                                    saveBytes(context, url, data);
                                    LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 196) + filePaths.get(url));
                                    File filtmp = new File(filePaths.get(url));
                                    LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 102), filtmp.exists() + StringDecoder.decode(new byte[]{}, 20) + (filePaths.get(url)) + StringDecoder2.decode(new byte[]{}, 56) + filtmp.getTotalSpace());
                                    if (BitmapFactory.decodeFile(filePaths.get(url)) == null) {
                                        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 188));
                                        decodeBitmap(data);
                                    }
                                    ByteArrayInputStream bitStream = new ByteArrayInputStream(data);
                                    // Full-size decode from memory; when the platform decoder
                                    // cannot read the bytes, Glide is tried with the original URL.
                                    Bitmap bitmapConfig = BitmapFactory.decodeStream(bitStream);
                                    bitStream.close();
                                    if (bitmapConfig != null) {
                                        deliverBitmap(url, bitmapConfig);
                                    } else {
                                        // submit().get() blocks this OkHttp callback thread until
                                        // Glide finishes; any Glide failure leaves bitmap null and
                                        // leads to deliverError.
                                        Future<Bitmap> submit = Glide.with(context).asBitmap().load(url).submit();
                                        Bitmap bitmap = null;
                                        try {
                                            bitmap = submit.get();
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                        if (bitmap != null) {
                                            deliverBitmap(url, bitmap);
                                        } else {
                                            deliverError(url, StringDecoder2.decode(new byte[]{}, 243));
                                        }
                                    }

                                }

                            } catch (Throwable throwable) {
                                // Errors from decoding, compression or disk I/O are reported to
                                // all listeners, which also removes the URL from pendingCallbacks.
                                throwable.printStackTrace();
                                deliverError(url, StringDecoder.decode(new byte[]{}, 13) + throwable.getMessage());
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Catches failures while reading the response body.
                            deliverError(url, StringDecoder.decode(new byte[]{}, 13) + e.getMessage());
                        }
                    }
                });
            } catch (Throwable throwable) {
                // Failures while encoding the file name or building the request are routed through
                // deliverError.
                deliverError(url, StringDecoder2.decode(new byte[]{}, 196) + throwable.getMessage());
            }
        }
    }

    /**
     * The pattern is compiled on every call, and find() means a match anywhere in the segment
     * triggers encoding.
     */
    public boolean needsEncoding(String input) {
        String regex = StringDecoder2.decode(new byte[]{}, 22);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }


    /**
     * 压缩并保存bitmap到本地
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap bitmap) {
        // Stays the passed bitmap unless the PNG branch resamples it.
        Bitmap result = bitmap;
        ByteArrayOutputStream baos = null;
        try {
            int options = quality;
            baos = new ByteArrayOutputStream();
            // Images with alpha are kept as PNG so transparency survives; PNG ignores the quality
            // value, so only smaller dimensions can shrink it.
            if (bitmap.hasAlpha()) {
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 208));
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                bitmap.compress(compressFormat, options, baos);
                if (baos.toByteArray().length > 80 * 1024) {
                    // 超过阈值，降采样后重新编码
                    LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 220) + formatByteCount(baos.toByteArray().length));
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opts);
                    // Targets about 64 Ki pixels: a 1024×1024 PNG gives sqrt(1048576 / 65536) = 4,
                    // so it is decoded at 256×256.
                    opts.inSampleSize = calculateInSampleSize(opts, -1, 64 * 1024);

                    opts.inJustDecodeBounds = false;
                    // RGB_565 stores no alpha channel, so the resampled bitmap is opaque.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitcompress = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opts);
                    result = bitcompress;
                    // Clears the first encoding so that only the resampled PNG is saved.
                    baos.reset();
                    bitcompress.compress(compressFormat, options, baos);
                }
            } else {
                LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 79));
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                // 先按质量 90 编码一次，超过阈值时逐步降低质量
                for (; baos.toByteArray().length > 80 * 1024 && options > 5 || options == 90; options -= 5) {
                    baos.reset();
                    bitmap.compress(compressFormat, options, baos);
                }
            }
            // Saves whichever encoding is left in the buffer under the URL's hashed file name.
            saveBytes(context, url, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Creates the cache directory if missing. If it exists while filePaths is empty, as on the
     * first save after this instance is created, every file in it is deleted because no mapping
     * points to any of them.
     */
    public final void ensureEmptyDir(File uri) {
        if (!uri.exists()) {
            uri.mkdirs();
        } else {
            if (filePaths.size() == 0) {
                File[] files = uri.listFiles();
                if (files != null) {
                    if (files.length > 0) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes at full size; the SoftReference is dereferenced immediately, so the caller holds the
     * returned bitmap strongly, or gets null when the bytes cannot be decoded.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;// 大于0 有效
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        // 注意在加载图片较大的case
        SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(bais, null, opts));
        Bitmap bmp = softRef.get();
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Every save goes to one app-private directory from getDir, mode 0 being MODE_PRIVATE; the
     * file name is HashUtils.digestString of the original URL, so saving the same URL again
     * overwrites its earlier file.
     */
    public final void saveBytes(Context context, String url, byte[] data) {

        File uri = context.getDir(StringDecoder2.decode(new byte[]{}, 54), 0);

        // Runs before each write but wipes the directory only while filePaths is still empty.
        ensureEmptyDir(uri);
        try {
            String filename = HashUtils.digestString(url);
            File uripath = new File(uri.getAbsolutePath(), filename);

            LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 3) + uripath.getAbsolutePath());
            FileOutputStream outputStream = new FileOutputStream(uripath);
            outputStream.write(data);
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 129) + formatByteCount(uripath.length()));
            outputStream.flush();
            outputStream.close();
            // The mapping is recorded only after the stream is closed; on an IOException the URL
            // stays unmapped and the error is only logged.
            filePaths.put(url, uripath.getAbsolutePath());
        } catch (IOException e) {
            String reason = StringDecoder.decode(new byte[]{}, 215) + e.getMessage();
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 197), reason);
        }

    }


    /**
     * Returns a subsampling factor from two optional limits, -1 disabling each: lowerBound is the
     * smallest factor keeping w*h within maxNumOfPixels, upperBound the largest keeping both sides
     * at least minSideLength, defaulting to 128. With only a pixel limit the result is lowerBound;
     * with a side limit it is upperBound unless that falls below lowerBound.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * //计算 inSampleSize，用于压缩图片
     *
     * @param options   传入一个BitmapFactory.Options实例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Rounds the factor up to a power of two while it is at most 8 (3 becomes 4, 5 becomes 8)
        // and above that to the next multiple of 8 (10 becomes 16). reqWidth and reqHeight are
        // passed straight through as the side and pixel limits.
        int initialSize = computeSampleSize(options, reqWidth, reqHeight);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Picks a binary unit by threshold: under 1024 bytes unscaled, under 1024² divided by 1024,
     * under 1024³ divided by 1024², else divided by 1024³, each formatted with the decoded
     * DecimalFormat pattern plus a decoded unit string, so 1536 bytes formats 1.5 with the second
     * unit. Zero returns a fixed string without formatting.
     */
    public static String formatByteCount(long bytes) {
        String str;
        java.text.DecimalFormat fnum = new java.text.DecimalFormat(StringDecoder2.decode(new byte[]{}, 107));
        String unit = StringDecoder2.decode(new byte[]{}, 186);
        if (bytes == 0) {
            return unit;
        }
        if (bytes < 1024) {
            str = fnum.format((double) bytes) + StringDecoder2.decode(new byte[]{}, 124);
        } else if (bytes < 1024 * 1024) {
            str = fnum.format((double) bytes / 1024) + StringDecoder.decode(new byte[]{}, 108);
        } else if (bytes < 1024 * 1024 * 1024) {
            str = fnum.format((double) bytes / (1024 * 1024)) + StringDecoder2.decode(new byte[]{}, 227);
        } else {
            str = fnum.format((double) bytes / (1024 * 1024 * 1024)) + StringDecoder.decode(new byte[]{}, 237);
        }
        return str;
    }
}
