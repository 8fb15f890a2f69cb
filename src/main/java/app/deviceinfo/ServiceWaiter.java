/*
 * Passes a bound service's binder from the connection callback to a waiting thread through a
 * blocking queue; takeBinder blocks until onServiceConnected has put one there.
 */
package app.deviceinfo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Blocks until a service connection delivers its binder; the binder can be taken once.
 */
public class ServiceWaiter implements ServiceConnection {
    public boolean taken = false;
    public final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>();

    public IBinder takeBinder() throws InterruptedException {
        if (taken) {
            throw new IllegalStateException();
        }
        // The flag is set before blocking, so a second call throws even while the first is still
        // waiting.
        taken = true;
        return binders.take();
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        try {
            binders.put(service);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
}
