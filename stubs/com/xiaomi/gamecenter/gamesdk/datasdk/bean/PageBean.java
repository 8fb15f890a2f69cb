// Stand-in for the vendor data SDK's page record.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class PageBean {
    private final String pageId;

    public PageBean(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }
}
