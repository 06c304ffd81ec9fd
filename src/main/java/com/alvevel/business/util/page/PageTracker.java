package com.alvevel.business.util.page;

import app.analytics.ReportUtils;

/**
 * Remembers which top-level page is showing and reports each page view.
 */
public class PageTracker {
    private static final PageTracker instance = new PageTracker();

    private String currentPage;

    private PageTracker() {
    }

    public static PageTracker instance() {
        return instance;
    }

    public void trackPage(String page) {
        currentPage = page;
        ReportUtils.reportTaggedDefault("Page_View", page);
    }

    public String getCurrentPage() {
        return currentPage;
    }
}
