// Stand-in for the vendor data SDK (not part of this build): keeps the header, asks the app to refresh it before
// each event, and sends nothing.
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

import java.util.List;

public class DataSDK {
    public interface Header {
        void v(HBean hBean);
    }

    private static Header headerCallback;
    private static HBean header = new HBean();

    public static void setLogEnabled(boolean enabled) {
    }

    public static void initHeader(Header callback) {
        headerCallback = callback;
    }

    public static void initDataSDK(Application application, HBean hBean) {
        header = hBean;
    }

    public static HBean getHeader() {
        return header;
    }

    public static void updataTraceId() {
    }

    public static PageBean createPageBean(String pageName, String pageId, long startTime) {
        return new PageBean(pageId);
    }

    public static EventBean createEventBean(PageBean pageBean, List<ItemBean> items) {
        return new EventBean();
    }

    public static void setItems(EventBean eventBean, List items) {
    }

    public static void refreshHeader() {
        if (headerCallback != null) {
            headerCallback.v(header);
        }
    }
}
