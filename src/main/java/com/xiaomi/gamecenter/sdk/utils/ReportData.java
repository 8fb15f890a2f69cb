/*
 * Static facade for analytics reporting through DataSDK. Page and event calls post Runnables to
 * one background HandlerThread, so all page rotation and event building runs serially, in posting
 * order, off the caller's thread. createAntiData rotates the current page bean, and each back,
 * click or view event builds an EventBean from whichever page bean is current when its Runnable
 * runs. init fills an HBean with device and app fields before calling DataSDK.initDataSDK, and the
 * header callback refreshes dynamic fields through initHeader. startEvent must come before
 * createAntiData can rotate a page, because it creates pageBeanQueue.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.AppInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.strings.strings.decoder.decoder.StringDecoder;
import obfuscation.strings.strings.decoder.decoder.StringDecoder2;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used both as the log tag and as the name of the background thread.
     */
    static final String TAG = Logger.DEF_TAG + StringDecoder.decode(new byte[]{},209);

    /**
     * Assigned by startEvent from DataSDK.getHeader and by the init callback; initHeader writes
     * its dynamic fields into whichever instance is held.
     */
    static HBean header;//头部分
    /**
     * Overwritten by every event Runnable; each new event replaces the previous one.
     */
    static EventBean eventBean;
    /**
     * Created anew by each startEvent call; createAntiData offers every page it replaces into it.
     */
    static ConcurrentLinkedQueue<PageBean> pageBeanQueue;
    /**
     * The page that was current before the latest createAntiData; null after the first rotation.
     */
    static PageBean lastPb;
    /**
     * The current page every event is attached to, and the page-id fallback when an event gives
     * none.
     */
    static PageBean pageBean;

    private static String appId;
    /**
     * Decimal string set by setFuid; remains null until then and reaches the header only through
     * initHeader.
     */
    private static String fuid;
    private static String gameVersion;
    //默认值2
    private static int sdkType = 2;
    private static String sdkJarVersion;
    /**
     * One thread for all reporting work, so posted Runnables never run concurrently with each
     * other.
     */
    private static HandlerThread sThread = new HandlerThread(TAG);
    private static Handler mHandler;

    static {
        // The thread is started in the static initializer because HandlerThread.getLooper returns
        // null for a thread that has not been started.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * Synchronized on the class, the same lock as the synchronized createViewData overloads, but
     * only the posting is guarded. For pages A then B, after A's Runnable pageBean is A and lastPb
     * is null; after B's, the queue holds A, lastPb is A and pageBean is B.
     */
    public static synchronized void createAntiData(final String pageName, final String pageId, final long pageStartTime
    ) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, new Long(pageStartTime)}, null, changeQuickRedirect, true, 1739,
                new Class[]{String.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pageBean != null) {
                    // The queue is dereferenced only when a page is already current, which
                    // requires startEvent to have run before the second rotation.
                    pageBeanQueue.offer(pageBean);
                }
                lastPb = pageBean;
                pageBean = DataSDK.createPageBean(pageName, pageId, pageStartTime);
            }
        });
    }

    /**
     * 返回事件
     * @param pageName
     */
    public static void createBackData(String pageName) {
        if (PatchProxy.proxy(new Object[]{pageName}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Each shorter overload fills the missing arguments with null and chains down to the
        // eight-argument version, which does the posting.
        createBackData(pageName, null, null,null,null,null,null);
    }
    /**
     * 返回事件
     * @param pageName
     */
    public static void createBackData(String pageName, String eventName) {
        if (PatchProxy.proxy(new Object[]{pageName, eventName}, null, changeQuickRedirect, true, 1736,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        createBackData(pageName, null, eventName,null,null,null,null);
    }
    /**
     * 返回事件
     */
    public static void createBackData(String pageName, String pageId, String eventName, String eventId, String eventParam4, String eventParam5, String eventParam6) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName, eventId, eventParam4, eventParam5, eventParam6}, null, changeQuickRedirect, true, 1723,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class}, void.class).isSupported) {
            return;
        }
        // Delegates with no item list.
        createBackData(pageName, pageId, eventName, eventId, eventParam4, eventParam5, eventParam6, null);
    }
    /**
     * 返回事件
     */
    public static void createBackData(final String pageName, final String pageId, final String eventName, final String eventId, final String eventParam4, final String eventParam5,
                                      final String eventParam6, final List<ItemBean> itemBeanList) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName, eventId, eventParam4, eventParam5, eventParam6, itemBeanList}, null, changeQuickRedirect, true, 1724,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Posting places this event after any createAntiData posted earlier, so it attaches to the
        // page set by that call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike click and view, the back event is created without items; items are
                // attached afterwards through setItems, and only for a non-null, non-empty list.
                eventBean = DataSDK.createEventBean(pageBean, null);
                eventBean.setEType("back");
                // With pageId null the current pageBean's id is used, so pageBean must have been
                // set by createAntiData before such an event runs.
                eventBean.setPageId(pageId != null ? pageId : pageBean.getPageId());
                eventBean.setEventName(eventName);
                eventBean.setEventId(eventId);
                eventBean.setEventParam4(eventParam4);
                eventBean.setEventParam5(eventParam5);
                eventBean.setEventParam6(eventParam6);
                if (itemBeanList != null && !itemBeanList.isEmpty()) {
                    DataSDK.setItems(eventBean, itemBeanList);
                }
                // The report is made on the background thread, after all fields are set.
                eventBean.report();
            }
        });
    }


    /**
     * 点击事件
     */
    public static void createClickData(String pageName, String eventName) {
        if (PatchProxy.proxy(new Object[]{pageName, eventName}, null, changeQuickRedirect, true, 1726,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // pageId, eventId and the three extra params are all null here.
        createClickData(pageName, null, eventName,null,null,null,null);
    }

    public static void createClickData(String pageName, String pageId, String eventName) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName}, null, changeQuickRedirect, true, 1727,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        createClickData(pageName, pageId, eventName, null, null,null,null);
    }

    /**
     * 点击事件
     */
    public static void createClickData(String pageName, String pageId, String eventName, String eventId) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName, eventId}, null, changeQuickRedirect, true, 1728,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        createClickData(pageName, pageId, eventName, eventId, null,null,null);
    }
    public static void createClickData(String pageName, String pageId, String eventName, String eventId, String eventParam4, String eventParam5, String eventParam6) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName, eventId, eventParam4, eventParam5, eventParam6}, null, changeQuickRedirect, true, 1718,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class}, void.class).isSupported) {
            return;
        }
        // Delegates with a null item list, which createEventBean receives as is.
        createClickData(pageName, pageId, eventName, eventId, eventParam4,eventParam5,eventParam6,null);
    }
    public static void createClickData(String pageName, String eventName, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{pageName, eventName, items}, null, changeQuickRedirect, true, 1725,
                new Class[]{String.class, String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Items go through with pageId, eventId and the extra params left null.
        createClickData(pageName, null, eventName,null,null,null,null, items);
    }

    public static void createClickData(String pageName, String pageId, String eventName, String eventId, String eventParam4, String eventParam5, String eventParam6, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName, eventId, eventParam4, eventParam5, eventParam6, items}, null, changeQuickRedirect, true, 1719,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Queued behind any earlier createAntiData, so the page bean read inside is the one
        // current after those rotations.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Items go straight into createEventBean whether null, empty or filled, unlike the
                // back path.
                eventBean = DataSDK.createEventBean(pageBean, items);
                eventBean.setEType("click");
                // Same page-id fallback as the back event, with the same need for a current
                // pageBean.
                eventBean.setPageId(pageId != null ? pageId : pageBean.getPageId());
                eventBean.setEventName(eventName);
                eventBean.setEventId(eventId);
                eventBean.setEventParam4(eventParam4);
                eventBean.setEventParam5(eventParam5);
                eventBean.setEventParam6(eventParam6);
                eventBean.report();
            }
        });
    }

    /**
     * 浏览事件
     */
    public static void createViewData(String pageName) {
        if (PatchProxy.proxy(new Object[]{pageName}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        createViewData(pageName, null, null, null, null, null, null);
    }

    public static void createViewData(String pageName, String eventName) {
        if (PatchProxy.proxy(new Object[]{pageName, eventName}, null, changeQuickRedirect, true, 1735,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        createViewData(pageName, null, eventName, null, null, null, null);
    }

    public static void createViewData(String pageName, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{pageName, items}, null, changeQuickRedirect, true, 1733,
                new Class[]{String.class, List.class}, void.class).isSupported) {
            return;
        }
        createViewData(pageName, null, null, null, null, null, null, items);
    }
    public static void createViewData(String pageName, String pageId, String eventName) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName}, null, changeQuickRedirect, true, 1730,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        createViewData(pageName, pageId, eventName,null,null,null, null);
    }

    public static void createViewData(String pageName, String pageId, String eventName, String eventId) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName, eventId}, null, changeQuickRedirect, true, 1731,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        createViewData(pageName, pageId, eventName, eventId, null,null, null);
    }

    /**
     * Synchronized only around the delegation; the work itself runs later on the background
     * thread.
     */
    public static synchronized void createViewData(String pageName, String pageId, String eventName, String eventId, String eventParam4, String eventParam5, String eventParam6) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName, eventId, eventParam4, eventParam5, eventParam6}, null, changeQuickRedirect, true, 1720,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class}, void.class).isSupported) {
            return;
        }
        createViewData(pageName, pageId, eventName, eventId, eventParam4, eventParam5, eventParam6, null);
    }

    public static synchronized void createViewData(final String pageName, final String pageId, final String eventName, final String eventId, final String eventParam4,
                                      final String eventParam5, final String eventParam6, final List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName, eventId, eventParam4, eventParam5, eventParam6, items}, null, changeQuickRedirect, true, 1721,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Runs after earlier posted page rotations, like the other event types.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                eventBean = DataSDK.createEventBean(pageBean, items);
                // Identical to the click builder except for the "view" event type.
                eventBean.setEType("view");
                eventBean.setPageId(pageId != null ? pageId : pageBean.getPageId());
                eventBean.setEventName(eventName);
                eventBean.setEventId(eventId);
                eventBean.setEventParam4(eventParam4);
                eventBean.setEventParam5(eventParam5);
                eventBean.setEventParam6(eventParam6);
                eventBean.report();
            }
        });
    }

    /**
     * A back event with an explicit page id; eventId and the extra params stay null.
     */
    public static void createNoticeBackData(String pageName, String pageId, String eventName) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName}, null, changeQuickRedirect, true, 1737,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        createBackData(pageName, pageId, eventName, null, null,null, null);
    }

    /**
     * A click event with an explicit page id and no extra params.
     */
    public static void createNoticeClickData(String pageName, String pageId, String eventName) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventName}, null, changeQuickRedirect, true, 1729,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        createClickData(pageName, pageId, eventName, null,null,null, null);
    }

    /**
     * Argument order differs from the target: eventParam6, given third, goes to the last slot, and
     * eventName, given fourth, goes to the event-name slot. For example ("p", "id", "x", "open")
     * reports event name "open" with param6 "x".
     */
    public static void createNoticeViewData(String pageName, String pageId, String eventParam6, String eventName) {
        if (PatchProxy.proxy(new Object[]{pageName, pageId, eventParam6, eventName}, null, changeQuickRedirect, true, 1732,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        createViewData(pageName, pageId, eventName, null, null,null, eventParam6);
    }

    /**
     * Builds the header bean on the caller's thread. A failure in any setter is caught and
     * printed, and the finally block still hands the partly filled bean to initDataSDK.
     */
    public static void init(final Application application, final String appId, final String sdkJarVersion, final String sdkServiceVersion ,final String gameVersion) {
        if (PatchProxy.proxy(new Object[]{application, appId, sdkJarVersion, sdkServiceVersion, gameVersion}, null, changeQuickRedirect, true, 1715,
                new Class[]{Application.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        HBean temp = new HBean();
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebug());//是否打印log
            // Registers a callback; when DataSDK delivers a header through v, it is stored and
            // then refreshed by initHeader, so header is non-null when initHeader dereferences it
            // there.
            DataSDK.initHeader(new DataSDK.Header() {
                @Override
                public void v(HBean hBean) {
                    header = hBean;
                    initHeader();
                }
            });
            //业务参数，头部分参数
            temp.setSdkType(sdkType);//游戏类型
            temp.setAndroid(Build.VERSION.RELEASE);//安卓版本

            OSUtils.ROM rom = OSUtils.getRomType();
            // The OS string is the ROM enum name, then the base version only when it is zero or
            // more, then the version only when non-null, each preceded by its own decoded
            // separator.
            temp.setOs(rom.name() + (rom.getBaseVersion() < 0 ? "" : StringDecoder2.decode(new byte[]{},90) + rom.getBaseVersion())
                            + (rom.getVersion() == null ? "" : StringDecoder2.decode(new byte[]{},15) + rom.getVersion())
            );//手机系统

            // Language and country come from the application's current resource configuration.
            Locale locale = application.getResources().getConfiguration().locale;
            temp.setLang(locale.getLanguage());//设备语言
            temp.setRegion(locale.getCountry());//设备国家标识
            // Short, non-daylight display name of the default zone, for example "PST" for
            // America/Los_Angeles in an English locale.
            temp.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));//时区标识

            // These header fields take the AppInfo values current at init; later reassignment of
            // those AppInfo fields does not reach this bean.
            temp.setImeiMd5(AppInfo.installUuidMd5);
            temp.setImeiSha1(AppInfo.channelToken);
            temp.setImeiSha2(AppInfo.installUuidEncoded);
            temp.setUa(AppInfo.deviceInfo);
            temp.setOaid(AppInfo.sdkVersion);
            temp.setDevAppId(appId);
            temp.setSdkJarVersion(sdkJarVersion);
            temp.setSdkServiceVersion(sdkServiceVersion);
            temp.setClientVersion(gameVersion);



            // Logged at error level on every run that gets this far.
            Logger.e(TAG, StringDecoder2.decode(new byte[]{}, 205) + application);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                // initDataSDK runs even after a failure above; its own exception is caught and
                // printed too, so init never throws from here.
                DataSDK.initDataSDK(application, temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stamps current time, network type, fuid and sdkType onto the held header; header must be
     * non-null before this runs.
     */
    static void initHeader() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], void.class).isSupported) {
            return;
        }
        // Milliseconds since the Unix epoch, taken at refresh time rather than at event time.
        header.setLocalTime(System.currentTimeMillis());//本地Unix时间戳，单位毫秒
        header.setNetwork(AppInfo.networkType);//网络连接类型

        header.setFuid(fuid);//用户标识
        header.setSdkType(sdkType);//游戏类型
    }


    /**
     * Stores the id as its decimal string, for example 123 becomes "123"; the header sees it only
     * at the next initHeader.
     */
    public static void setFuid(long fuid) {
        if (PatchProxy.proxy(new Object[]{new Long(fuid)}, null, changeQuickRedirect, true, 1714, new Class[]{long.class},
                void.class).isSupported) {
            return;
        }
        ReportData.fuid = String.valueOf(fuid);
    }

    /**
     * Runs on the caller's thread, not the reporting thread, so it is not ordered with Runnables
     * already posted. It starts a new trace id, replaces the page queue and re-reads the header.
     */
    public static void startEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], void.class).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        pageBeanQueue = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }

    public static void startEvent(int sdkType){
        if (PatchProxy.proxy(new Object[]{new Integer(sdkType)}, null, changeQuickRedirect, true, 1717,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        pageBeanQueue = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        // sdkType is set after the header is fetched and is not written into it here, so the new
        // type reaches the header only at the next initHeader.
        ReportData.sdkType = sdkType;
    }

}
