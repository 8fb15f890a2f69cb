package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** Stand-in for the vendor data SDK's page record. */
public class PageBean {
    private final String pageId;

    public PageBean(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }
}
