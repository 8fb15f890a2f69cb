/*
 * Immutable pair of a start page index and an end page, given in that order. No ordering between
 * the two values is enforced.
 */
package com.reader.layout;

/**
 * 页范围：起始页与结束页
 */
public class PageRange {
    private final int pageIndex;
    private final int endPage;

    public PageRange(int pageIndex, int endPage) {
        this.pageIndex = pageIndex;
        this.endPage = endPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getEndPage() {
        return endPage;
    }
}
