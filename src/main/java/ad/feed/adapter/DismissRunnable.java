/*
 * Runnable that asks the AdManager singleton to release the layout registered under the ad's
 * container name, and then tells the ad it was closed.
 */
package ad.feed.adapter;

import ads.core.manager.lifecycle.AdManager;

public class DismissRunnable implements Runnable
{

    public final AdInteractionListener adInteractionListener;

    public DismissRunnable(AdInteractionListener adInteractionListener)
    {

        this.adInteractionListener = adInteractionListener;
    }

    @Override
    public void run()
    {

        AdManager instance = AdManager.getInstance();
        instance.releaseLayout(
                adInteractionListener.adData
                        .getContainerName());

        adInteractionListener.adData.notifyClosed();
    }
}
