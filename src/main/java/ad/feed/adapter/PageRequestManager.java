/*
 * Routes ad requests by ad name to one of seven handler objects that the constructor creates, and
 * defers requests until MediationInitializer reports ready. While it is not ready, storeRequest
 * keeps ads by id in pendingAds, and submitRequest and requestAd keep only the latest request in
 * pendingRequest and pendingType. fetchData starts a single mediation load. When that load
 * succeeds, it replays the saved request through processRequest, then passes each saved ad to
 * storeRequest and empties the map. dispatchByType, storeRequest and updateRequest use the same
 * ten-name match, each with its own handler mapping, while clearRequest gives the ad to every
 * handler.
 */
package ad.feed.adapter;

import android.app.Activity;
import android.text.TextUtils;

import ad.common.text.codec.strings.StringDecoder;
import ad.common.text.codec.strings.StringDecoder2;
import app.device.util.LogUtil;
import ads.core.lifecycle.AdData;
import ads.core.lifecycle.ActivityHost;

import java.util.HashMap;
import java.util.Map;

public class PageRequestManager {
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    public static PageRequestManager instance;
    /**
     * Set when fetchData starts a mediation load; while it is true, fetchData starts no further
     * load.
     */
    public boolean loadingInProgress;
    /**
     * Holds only one deferred request, so a second deferral before the load finishes overwrites
     * the first; pendingType is stored alongside it and passed with it on replay.
     */
    public AdData pendingRequest;
    public String pendingType;
    /**
     * Keyed by ad id, so deferring two ads with the same id keeps only the later one; onSuccess in
     * fetchData drains it.
     */
    public Map<Integer, AdData> pendingAds = new HashMap<>();
    public BannerAdManager storageHandler;
    public InterstitialAdManager cacheHandler;
    public TemplateAdManager templateHandler;
    public FeedAdManager feedHandler;
    /**
     * Obtained from SplashAdManager.getInstance() instead of being constructed here like the other
     * handlers.
     */
    public SplashAdManager fileHandler;
    public RewardVideoManager retryHandler;
    public FullScreenAdController callbackHandler;

    /**
     * Each handler gets its setup call immediately after construction, before any dispatch method
     * can reach it.
     */
    public PageRequestManager() {
        storageHandler = new BannerAdManager();
        storageHandler.initBannerWidth();

        cacheHandler = new InterstitialAdManager();
        cacheHandler.checkPermissions();

        templateHandler = new TemplateAdManager();
        templateHandler.hasPermissions();

        feedHandler = new FeedAdManager();
        feedHandler.init();

        fileHandler = SplashAdManager.getInstance();

        retryHandler = new RewardVideoManager();
        retryHandler.checkPermissions();

        callbackHandler = new FullScreenAdController();
        callbackHandler.hasPermissions();
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller affect later replay.
     */
    public static Map getPendingAds(PageRequestManager manager) {
        return manager.pendingAds;
    }

    public static AdData getPendingRequest(PageRequestManager manager) {
        return manager.pendingRequest;
    }

    public static PageRequestManager getInstance() {
        if (instance == null) {
            instance = new PageRequestManager();
        }
        return instance;
    }

    /**
     * Static entry point that the load callback uses to reach processRequest on the captured
     * manager.
     */
    public static void dispatchRequest(PageRequestManager manager, AdData adData, String type) {
        manager.processRequest(adData, type);
    }

    public void attachActivity(Activity activity) {
    }

    /**
     * Ends or releases the ad in the handler matching its name; a name that matches none of the
     * ten cases falls to index -1 and does nothing.
     */
    public void dispatchByType(AdData adData) {
        String type = adData.getAdName();
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 53) + type);

        // the decoded type names are no constants, so they are matched by hash first
        int index;
        // Each case label is the hashCode of one expected name; equals still confirms the match
        // because different strings can share a hash, and a hash hit that fails equals also yields
        // -1.
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(StringDecoder.decode(new byte[]{}, 195)) ? 0 : -1;
                break;
            case -1733298371:
                index = type.equals(StringDecoder.decode(new byte[]{}, 135)) ? 1 : -1;
                break;
            case -1643404568:
                index = type.equals(StringDecoder.decode(new byte[]{}, 150)) ? 2 : -1;
                break;
            case -1396342996:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 255)) ? 3 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 29)) ? 4 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 12)) ? 5 : -1;
                break;
            case 108417:
                index = type.equals(StringDecoder.decode(new byte[]{}, 12)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder.decode(new byte[]{}, 198)) ? 7 : -1;
                break;
            case 115328330:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 1)) ? 8 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 34)) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Indices 0, 1, 2 and 6 all go to the feed handler, and 4 and 9 share callbackHandler, so
        // those names get identical handling here.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedHandler.releaseAd(adData);
                break;
            case 3:
                storageHandler.queueAd(adData);
                break;
            case 4:
            case 9:
                callbackHandler.release(adData);
                break;
            case 5:
                // Takes no ad argument, so whatever ad the splash handler currently holds is
                // released, not necessarily adData.
                fileHandler.release();
                break;
            case 7:
                retryHandler.removeAd(adData);
                break;
            case 8:
                templateHandler.dismissAd(adData);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the ad through the handler for its name. When mediation is not ready, the ad is only
     * parked in pendingAds and no load is started here, so it waits until fetchData is triggered
     * by another path.
     */
    public void storeRequest(AdData adData) {
        String type = adData.getAdName();
        if (!MediationInitializer.getInstance().isReady()) {
            pendingAds.put(adData.getId(), adData);
            return;
        }

        // Logs the name, slot id and the number of still-parked ads before routing.
        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 239),
                StringDecoder2.decode(new byte[]{}, 176) + type +
                        StringDecoder2.decode(new byte[]{}, 151) + adData.getSlotId() +
                        StringDecoder2.decode(new byte[]{}, 249) + pendingAds.size());

        // the decoded type names are no constants, so they are matched by hash first
        int index;
        // Same hash-then-equals matching as dispatchByType; an unmatched name leaves index -1 and
        // nothing is loaded.
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(StringDecoder.decode(new byte[]{}, 248)) ? 0 : -1;
                break;
            case -1733298371:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 34)) ? 1 : -1;
                break;
            case -1643404568:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 179)) ? 2 : -1;
                break;
            case -1396342996:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 210)) ? 3 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder.decode(new byte[]{}, 191)) ? 4 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder.decode(new byte[]{}, 46)) ? 5 : -1;
                break;
            case 108417:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 144)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder.decode(new byte[]{}, 60)) ? 7 : -1;
                break;
            case 115328330:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 142)) ? 8 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 108)) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Mapping for loading: 0, 1, 2 and 6 request through the feed handler; 4 and 9 both load
        // through callbackHandler after an extra log line.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedHandler.requestAdByType(adData);
                break;
            case 3:
                storageHandler.closeAd(adData);
                break;
            case 4:
                // Records name, slot id and ad id just before the full-screen load, so that load
                // can be traced per ad.
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 116),
                        StringDecoder2.decode(new byte[]{}, 189) + type +
                                StringDecoder.decode(new byte[]{}, 79) + adData.getSlotId() +
                                StringDecoder.decode(new byte[]{}, 202) + adData.getId());
                callbackHandler.loadAd(adData);
                break;
            case 5:
                fileHandler.onAdLoaded(adData);
                break;
            case 7:
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 176),
                        StringDecoder2.decode(new byte[]{}, 5) + type +
                                StringDecoder2.decode(new byte[]{}, 99) + adData.getSlotId() +
                                StringDecoder2.decode(new byte[]{}, 91) + adData.getId());
                retryHandler.loadAd(adData);
                break;
            case 8:
                templateHandler.postRequestAd(adData);
                break;
            case 9:
                LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 77),
                        StringDecoder2.decode(new byte[]{}, 225) + type +
                                StringDecoder2.decode(new byte[]{}, 119) + adData.getSlotId() +
                                StringDecoder2.decode(new byte[]{}, 175) + adData.getId());
                callbackHandler.loadAd(adData);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the request at once when mediation is ready; otherwise it stores the request as the
     * single pending one and asks fetchData to start loading with the ad's slot id.
     */
    public void submitRequest(AdData adData, String type) {
        if (!MediationInitializer.getInstance().isReady()) {
            pendingRequest = adData;
            pendingType = type;
            // If a load is already in progress, no new load starts, but the stored request is
            // still replayed when that load succeeds.
            fetchData(adData.getSlotId(), type);
            return;
        }
        processRequest(adData, type);
    }

    /**
     * Picks between only two paths: a type equal to the decoded name goes to the splash handler
     * without a host, and anything else, including null since TextUtils.equals accepts null, goes
     * to the feed handler.
     */
    public final void processRequest(AdData adData, String type) {
        if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 61))) {
            fileHandler.loadAdWithoutHost(adData);
        } else {
            feedHandler.loadAd(adData);
        }
    }

    /**
     * Binds or shows the ad with the given host, chosen by the same ten-name match; unmatched
     * names are ignored.
     */
    public void updateRequest(AdData adData, ActivityHost listener) {
        String type = adData.getAdName();

        // the decoded type names are no constants, so they are matched by hash first
        int index;
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 110)) ? 0 : -1;
                break;
            case -1733298371:
                index = type.equals(StringDecoder.decode(new byte[]{}, 167)) ? 1 : -1;
                break;
            case -1643404568:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 61)) ? 2 : -1;
                break;
            case -1396342996:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 163)) ? 3 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder.decode(new byte[]{}, 34)) ? 4 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder.decode(new byte[]{}, 209)) ? 5 : -1;
                break;
            case 108417:
                index = type.equals(StringDecoder.decode(new byte[]{}, 20)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder.decode(new byte[]{}, 134)) ? 7 : -1;
                break;
            case 115328330:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 199)) ? 8 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder.decode(new byte[]{}, 234)) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Index 3 schedules through storageHandler; 4 and 9 both show through callbackHandler
        // after logging; 5 lets the splash handler load with the host.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedHandler.onAdBound(adData, listener);
                break;
            case 3:
                storageHandler.scheduleLoad(adData, listener);
                break;
            case 4:
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 56),
                        StringDecoder.decode(new byte[]{}, 220) + type +
                                StringDecoder2.decode(new byte[]{}, 67) + adData.getSlotId() +
                                StringDecoder.decode(new byte[]{}, 129) + adData.getId());
                callbackHandler.showAd(adData, listener);
                break;
            case 5:
                fileHandler.loadAd(adData, listener);
                break;
            case 7:
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 101),
                        StringDecoder2.decode(new byte[]{}, 136) + type +
                                StringDecoder.decode(new byte[]{}, 175) + adData.getSlotId() +
                                StringDecoder2.decode(new byte[]{}, 223) + adData.getId());
                retryHandler.showAd(adData, listener);
                break;
            case 8:
                templateHandler.onAdViewCreated(adData, listener);
                break;
            case 9:
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 226),
                        StringDecoder2.decode(new byte[]{}, 29) + type +
                                StringDecoder2.decode(new byte[]{}, 193) + adData.getSlotId() +
                                StringDecoder2.decode(new byte[]{}, 17) + adData.getId());
                callbackHandler.showAd(adData, listener);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the ad data from a map of six entries: the four arguments plus two fixed key/value
     * pairs. desc is used both as a map value and as the type for processRequest.
     */
    public void requestAd(String id, String slot, String title, String desc) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 247), id);
        map.put(StringDecoder.decode(new byte[]{}, 155), slot);
        map.put(StringDecoder2.decode(new byte[]{}, 52), title);

        map.put(StringDecoder.decode(new byte[]{}, 243), desc);
        map.put(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 145));
        map.put(StringDecoder2.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 240));
        // Follows the same defer-or-run rule as submitRequest, except that a new AdData is built
        // from the map on each path.
        if (!MediationInitializer.getInstance().isReady()) {
            pendingRequest = new AdData(map);
            pendingType = desc;
            fetchData(slot, desc);
            return;
        }
        processRequest(new AdData(map), desc);
    }

    /**
     * Requires at least one id, since it reads adUnitIds[0] and an empty array throws
     * ArrayIndexOutOfBoundsException; later ids are not used. It starts the load with no type and
     * returns true whatever happens.
     */
    public boolean hasPermissions(String... adUnitIds) {
        fetchData(adUnitIds[0], null);
        return true;
    }

    public void fetchData(String adUnitId, String type) {
        // Starts a load only when mediation is not ready and no earlier call has set
        // loadingInProgress, so repeated calls during a pending load start nothing.
        if (!MediationInitializer.getInstance().isReady() && !loadingInProgress) {
            loadingInProgress = true;
            // On success, the single pending request is replayed first, then the parked ads; for
            // example, one pending request and two parked ads give three dispatches in that order.
            MediationInitializer.getInstance().load(adUnitId, new MediationInitializer.LoadCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 65),
                            StringDecoder2.decode(new byte[]{}, 248) + pendingAds.size());
                    if (pendingRequest != null) {
                        dispatchRequest(PageRequestManager.this, pendingRequest, pendingType);
                    }
                    if (pendingAds != null && pendingAds.size() > 0) {
                        // storeRequest checks readiness again for each ad, and the map is cleared
                        // only after the loop, because removing entries while iterating values()
                        // would throw.
                        for (AdData item : pendingAds.values()) {
                            storeRequest(item);
                        }
                        pendingAds.clear();
                    }
                }
            });
        }
    }

    /**
     * Passes the ad to every handler whatever its name, so each handler must tolerate ads it never
     * loaded.
     */
    public void clearRequest(AdData adData) {
        storageHandler.removeBanner(adData);
        cacheHandler.destroyAd(adData);
        templateHandler.clearAdState(adData);
        feedHandler.removeAd(adData);
        // Reference comparison: the shared splash handler is released only when it holds this
        // exact AdData instance, leaving another ad it holds untouched.
        if (fileHandler.ad == adData) {
            fileHandler.release();
        }
        retryHandler.destroyAd(adData);
        callbackHandler.destroyAd(adData);
    }

}
