/*
 * Prepares a native ad's image before display and records its width and height in the AdData
 * extras. It gets the event holder from AdManager and then takes one of three paths. If the holder
 * has image URLs, it loads the first one through BitmapCache and stores the bitmap. If the holder
 * already has a bitmap, it records that bitmap's size. Otherwise it reports an error when there is
 * no path, no fallback and the type does not match. A missing holder is reported as a failure.
 */
package adsdk.core.ad.render;

import android.graphics.Bitmap;
import android.text.TextUtils;

import adsdk.core.ad.event.AdEventHolder;
import ads.core.lifecycle.AdData;
import ads.core.lifecycle.AdManager;
import app.imagecache.BitmapCache;
import app.imagecache.BitmapCallback;
import app.device.util.LogUtil;
import adsdk.support.base.text.codec.AltStringDecoder;
import adsdk.support.base.text.codec.StringDecoder;

import java.util.HashMap;

public class NativeAdImagePreparer {
    public static void presentAd(final AdData ad) {
        // A null ad returns without reporting anything.
        if (ad == null) {
            return;
        }
        final AdEventHolder holder = AdManager.getInstance().getEventHolder(ad);
        if (holder == null) {
            // reportFailure marks the ad failed, tells any native load listener and sends an ERROR
            // result to the game.
            ad.reportFailure(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 186), "", "");
            return;
        }
        // Only the first URL is loaded; any other URLs are ignored.
        if (holder.getImageUrls() != null && holder.getImageUrls().size() > 0) {
            String url = holder.getImageUrls().get(0);
            BitmapCache.sharedInstance().loadImage(AdManager.getInstance().getApplication(), url, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // A bitmap already on the holder is kept, so a repeated or late callback
                    // cannot replace it. A null bitmap is dropped without any report.
                    if (bitmap != null && holder.getBitmap() == null) {
                        holder.setBitmap(bitmap);
                        // record image dimension
                        AdData adData = holder.getAdData();
                        if (adData != null) {
                            HashMap<String, String> extras = adData.getExtras();
                            // When extras is null, the size is not recorded, but the bitmap has
                            // already been stored on the holder.
                            if (extras != null) {
                                extras.put(StringDecoder.decode(new byte[]{}, 67), String.valueOf(bitmap.getWidth()));
                                extras.put(StringDecoder.decode(new byte[]{}, 125), String.valueOf(bitmap.getHeight()));
                                String logMessage = StringDecoder.decode(new byte[]{}, 240) + ad.getAdId() + StringDecoder.decode(new byte[]{}, 219) + ad.getSlotId();
                                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 32), logMessage);
                                logMessage = StringDecoder.decode(new byte[]{}, 49) + bitmap.getWidth() + AltStringDecoder.decode(new byte[]{}, 225) + bitmap.getHeight();
                                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 146), logMessage);
                            }
                        }
                    }
                }

                @Override
                public void onLoadFailed(String url, String error) {
                    // The error message contains the URL and the error text from the cache.
                    String logMessage = AltStringDecoder.decode(new byte[]{}, 64) + url + AltStringDecoder.decode(new byte[]{}, 197) + error;
                    ad.reportError(AltStringDecoder.decode(new byte[]{}, 168), logMessage, "", "");
                }
            });
        } else if (holder.getBitmap() != null) {
            // record image dimension
            AdData adData = holder.getAdData();
            // With no URLs and a bitmap already held, only its size is recorded and nothing is
            // loaded.
            if (adData != null) {
                HashMap<String, String> extras = adData.getExtras();
                if (extras != null) {
                    extras.put(AltStringDecoder.decode(new byte[]{}, 211), String.valueOf(holder.getBitmap().getWidth()));
                    extras.put(StringDecoder.decode(new byte[]{}, 202), String.valueOf(holder.getBitmap().getHeight()));
                }
            }
        } else if (TextUtils.isEmpty(holder.getPath()) && holder.getFallback() == null && !TextUtils.equals(holder.getType(), StringDecoder.decode(new byte[]{}, 104))) {
            // Reached only when there are no URLs, no bitmap, an empty path and no fallback, and
            // the type differs from the compared value. If any of these is present, no error is
            // reported.
            ad.reportError(AltStringDecoder.decode(new byte[]{}, 215), AltStringDecoder.decode(new byte[]{}, 11), "", "");
        }
    }
}
