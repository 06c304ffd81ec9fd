/*
 * Read-only holder for one page of feed items and its page number; there are no setters.
 */
package cn.obvalia.talk.ui.moments.model.feed;

import java.util.List;

public class FeedData {
    private List<FeedItem> items;
    private long page;

    public List<FeedItem> getItems() {
        return items;
    }

    public long getPage() {
        return page;
    }
}
