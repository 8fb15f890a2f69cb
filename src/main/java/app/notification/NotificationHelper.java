/*
 * Posts and updates ongoing, low-importance notifications that are each tied to a string key, and
 * remembers a file per key once its download is finished. showNotification hashes the key to an
 * int id, records it in notificationIds, builds a plain or RemoteViews-based builder and posts it.
 * updateProgress and finishDownload then change the shared builder and remoteViews fields and
 * repost under the id recorded for the key. These two return early while builder is null, so
 * showNotification must run first. dismiss cancels the notification and forgets both the id and
 * the file.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.receiver.NotificationReceiver;
import com.ss.jjzx.mi.R;

import app.lib.common.util.strings.StringDecoder;
import app.lib.common.util.strings.StringDecoder2;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    /**
     * Lazily created by getInstance without synchronization, and it keeps the first Context it is
     * given.
     */
    public static NotificationHelper instance;

    public Context context;
    /**
     * Only one builder is held, so updateProgress and finishDownload always repost the most
     * recently built notification, whatever key they are given.
     */
    public NotificationCompat.Builder builder;
    /**
     * Set only by buildCustomNotification and not cleared when a basic builder is built later, so
     * after one custom build the RemoteViews branches are taken.
     */
    public RemoteViews remoteViews;
    public Notification notification;
    public int defaultIcon = R.drawable.lk1;
    public NotificationManager notificationManager;

    /**
     * Maps each key to its notification id, stored as a decimal string and parsed back with
     * Integer.parseInt before use.
     */
    public HashMap<String, String> notificationIds;

    public HashMap<String, File> files;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 140));
        this.context = context;
        this.notificationIds = new HashMap<>();
        this.files = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * ELF-style hash of the given bytes, returned as a long.
     */
    public long computeHash(byte[] b) {
        long h = 0;
        for (byte value : b) {
            // Bytes are masked with 0xff so they add as 0..255, not as negative values. For "AB"
            // the steps give 65, then 65<<4 + 66 = 1106.
            h = (h << 4) + (value & 0xff);
            // g holds any bits above the low 28. They are folded back in at bit 4 and then
            // cleared, so h stays below 2^28.
            long g = h & ~0x0FFFFFFFL;
            if (g != 0) h ^= g >> 24;
            h &= ~g;
        }
        return h;
    }

    public void dismiss(String key) {
        if (notificationManager == null) return;

        String notificationId = notificationIds.get(key);
        if (!TextUtils.isEmpty(notificationId)) {
            notificationManager.cancel(Integer.parseInt(notificationId));
            notificationIds.remove(key);
        }

        // The file entry is dropped even when no id was recorded for the key.
        files.remove(key);
    }

    public final NotificationCompat.Builder buildBasicNotification(Context context, int notificationId, String title,
                                                                   String content, String key, int icon, int count) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{}, 126));
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 61), count);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 96), notificationId);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 12), key);

        // The request code is the notification id, so each key gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationChannel nc = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One channel per notification id is created on API 26 and above. Creating it again
            // with the same id updates its name and description.
            nc = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            nc.setDescription(content);
            nc.enableVibration(false);
            nc.setSound(null, null);
            nc.setVibrationPattern(null);
            notificationManager.createNotificationChannel(nc);
        }

        // The builder uses the same id string as its channel, so it matches the channel created
        // above.
        return new NotificationCompat.Builder(context, String.valueOf(notificationId)).setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    /**
     * Updates the progress shown in the notification for the given key.
     */
    public void updateProgress(int progress, String key) {
        if (notificationManager == null || builder == null) return;

        // With a custom layout, the progress bar view is shown and the content text view is
        // hidden. Without one, the standard progress bar and text are used.
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.dbh, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rc4, View.GONE);
            // The maximum is fixed at 100, so callers pass a percentage.
            remoteViews.setProgressBar(R.id.dbh, 100, progress, false);
        } else {
            builder.setContentText(progress + StringDecoder2.decode(new byte[]{}, 48));
            builder.setProgress(100, progress, false);
            // At 100 or more, the percentage text just set is replaced by a completion text.
            if (progress >= 100)
                builder.setContentText(StringDecoder2.decode(new byte[]{}, 218));
        }

        String notificationId = notificationIds.get(key);
        // Nothing is posted for a key that showNotification never recorded.
        if (!TextUtils.isEmpty(notificationId)) {
            notificationManager.notify(Integer.parseInt(notificationId), builder.build());
        }
    }

    public final int keyToId(String key) {
        // computeHash stays below 2^28, so the cast always gives a non-negative int. getBytes uses
        // the platform default charset.
        return (int) (computeHash(key.getBytes()) & 0xffffffff);
    }

    public void showNotification(String title, String content, String key, int count, int type) {
        // Empty or null keys are ignored before hashing, which would otherwise fail on null.
        if (TextUtils.isEmpty(key)) return;

        int currentNotificationId = keyToId(key);
        notificationIds.put(key, String.valueOf(currentNotificationId));

        switch (type) {
            case 2:
                // Type 2 builds the RemoteViews layout, type 3 keeps whatever builder is already
                // held, and any other value builds the basic notification.
                builder = buildCustomNotification(context, currentNotificationId, title, content, key, defaultIcon, count);
                break;
            case 3:
                // reuse the current builder
                break;
            default:
                builder = buildBasicNotification(context, currentNotificationId, title, content, key, defaultIcon, count);
                break;
        }


        notification = builder.build();
        // Any notification already shown under this id is cancelled before the new one is posted.
        cancelById(currentNotificationId);
        notificationManager.notify(currentNotificationId, notification);
    }

    public void cancelById(int notificationId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            // The map is keyed by key string, so this removes an entry only if a key equals the
            // id's decimal text.
            notificationIds.remove(String.valueOf(notificationId));
        }
    }

    /**
     * Marks the download for the given key as finished and remembers its file.
     */
    public void finishDownload(File file, String key) {
        // When there is no manager or builder, the file is not stored, so getFile will not return
        // it.
        if (notificationManager == null || builder == null) return;

        if (remoteViews != null) {
            // The progress bar is hidden, the title view gets a completion text, and the content
            // view is shown again.
            remoteViews.setViewVisibility(R.id.dbh, View.GONE);
            remoteViews.setTextViewText(R.id.ypf, StringDecoder2.decode(new byte[]{}, 36));
            remoteViews.setViewVisibility(R.id.rc4, View.VISIBLE);
            remoteViews.setProgressBar(R.id.dbh, 100, 100, false);
        } else {
            builder.setContentText(StringDecoder2.decode(new byte[]{}, 85));
            builder.setProgress(100, 100, false);
        }

        // A fixed fallback id is used unless the key has a recorded id.
        String notificationId = StringDecoder.decode(new byte[]{}, 67);
        if (notificationIds != null && !TextUtils.isEmpty(key) && notificationIds.containsKey(key)) {
            notificationId = notificationIds.get(key);
        }

        if (!TextUtils.isEmpty(notificationId)) {
            // Integer.parseInt throws if the chosen id string is not a decimal number.
            notificationManager.notify(Integer.parseInt(notificationId), builder.build());
        }

        files.put(key, file);
    }

    public File getFile(String key) {
        // Returns null for keys that never finished or were dismissed.
        return files.get(key);
    }

    public final NotificationCompat.Builder buildCustomNotification(Context context, int currentNotificationId, String title,
                                                                    String content, String key, int icon, int count) {

        // This assignment is what makes updateProgress and finishDownload switch to their
        // RemoteViews branches.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.lnq);
        remoteViews.setImageViewResource(R.id.eii, icon);
        remoteViews.setTextViewText(R.id.ypf, title);
        remoteViews.setTextViewText(R.id.rc4, content);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{}, 56));
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 229), count);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 166), currentNotificationId);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 254), key);

        // Like the basic builder, the notification id is the request code, so each key keeps its
        // own broadcast intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, currentNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationChannel nc = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nc = new NotificationChannel(String.valueOf(currentNotificationId), title, NotificationManager.IMPORTANCE_MIN);
            nc.setDescription(content);
            nc.enableVibration(false);
            nc.setSound(null, null);
            nc.setVibrationPattern(null);
            notificationManager.createNotificationChannel(nc);
        }

        // The same RemoteViews is set both as the custom content view and through setContent.
        return new NotificationCompat.Builder(context, String.valueOf(currentNotificationId)).setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(currentNotificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }
}
