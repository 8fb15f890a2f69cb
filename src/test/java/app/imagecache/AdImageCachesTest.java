/*
 * Tests three steps of the resource caching path with local data only. BitmapCache serves a saved
 * image to a later loadImage. DiskCacheStore hands out a write path per URL and serves the file
 * only after a committing remove. ResourceDownloader clears a URL from its downloading set once
 * the download fails. The first and last tests wait on callbacks, one by polling the main looper
 * and one with a latch.
 */
package app.imagecache;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.cache.preload.CacheDownloadListener;
import app.cache.preload.DiskCacheStore;
import app.cache.preload.ResourceDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdImageCachesTest {

    // A downloaded image is kept on disk; the next load of its URL is served from there, with no request.
    @Test
    public void imageIsServedFromTheCacheTheSecondTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 20 by 10 bitmap encoded as PNG gives bytes whose decoded width, 20, the final
        // assertion can tell apart from any other image.
        Bitmap image = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URL serves only as the cache key; the image reaches loadImage from the bytes saved
        // on the next lines.
        String url = "http://localhost:9/ad.png";
        BitmapCache cache = BitmapCache.sharedInstance();
        cache.saveBytes(app, url, png.toByteArray());

        final List<Bitmap> loaded = new ArrayList<>();
        cache.loadImage(app, url, new BitmapCache.BitmapCallback() {
            @Override
            public void onBitmapLoaded(String key, Bitmap bitmap) {
                loaded.add(bitmap);
            }

            @Override
            public void onLoadFailed(String key, String message) {
            }
        });
        // Polls up to 100 times, 20 ms apart (about two seconds), idling the main looper each
        // round so a callback posted there is delivered, and stops as soon as a bitmap has
        // arrived.
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(20, loaded.get(0).getWidth());
        // An empty pendingCallbacks shows that no callback is still waiting once the bitmap has
        // been delivered.
        assertTrue(cache.pendingCallbacks.isEmpty());
    }

    // The creative cache hands out a file path to write; only a committed file is served.
    @Test
    public void creativeCacheServesOnlyCommittedFiles() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "creatives");
        // The store lives in the app's cache directory with a limit of 1024 * 1024 bytes, 1 MiB.
        DiskCacheStore store = DiskCacheStore.open(dir.getPath(), 1024 * 1024);

        String path = store.load("http://localhost:9/v.mp4");
        // While the first path handed out for a URL is still uncommitted, a second load of that
        // URL gets null rather than a second path.
        assertNull("a second download of the same URL is refused", store.load("http://localhost:9/v.mp4"));
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // Bytes written to the path are not yet visible: fetch returns null until the entry is
        // committed.
        assertNull(store.fetch("http://localhost:9/v.mp4"));

        // remove with true commits the write, so fetch then returns a path to a file holding
        // exactly the 3 bytes written.
        store.remove("http://localhost:9/v.mp4", true);
        String cached = store.fetch("http://localhost:9/v.mp4");
        assertNotNull(cached);
        assertEquals(3, new File(cached).length());

        // A remove with false for a URL never loaded is accepted; after a load and an empty write,
        // a second remove with false drops that write, so fetch still finds nothing.
        store.remove("http://localhost:9/w.mp4", false);
        new FileOutputStream(store.load("http://localhost:9/w.mp4")).close();
        store.remove("http://localhost:9/w.mp4", false);
        assertNull(store.fetch("http://localhost:9/w.mp4"));
    }

    // A download the server fails leaves its URL free for the next try
    @Test
    public void failedDownloadCanBeTriedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResourceDownloader downloader = new ResourceDownloader(app);
        final CountDownLatch failed = new CountDownLatch(1);
        downloader.setListener(new CacheDownloadListener() {
            @Override
            public void onDownloaded(String url) {
            }

            @Override
            public void onFailed(String url, int code) {
                failed.countDown();
            }
        });
        // The latch lets the test thread wait up to 10 seconds for onFailed, whichever thread the
        // downloader reports on.
        downloader.download("http://localhost:9/v.mp4", new File(app.getCacheDir(), "v.mp4").getPath(), false);
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        // Reading downloading directly shows the failure path removed the URL, not just that
        // onFailed was called.
        assertFalse(downloader.downloading.contains("http://localhost:9/v.mp4"));
    }
}
