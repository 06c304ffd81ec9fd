/*
 * Wraps a feed item's list of labels; it has no setter.
 */
package cn.obvalia.talk.ui.moments.model.feed;

import java.util.List;

public class FeedLabelData {

    private List<FeedLabel> labels;

    public List<FeedLabel> getLabels() {
        return labels;
    }
}
