/*
 * Serializable holder for a page of topics: a list of ItemsBean entries, plus offset and more
 * values. Those two values are only stored and returned, with no checks. Podcast keeps one through
 * setTopicInfo, and its parse does not fill it.
 */
package cn.obvalia.talk.ui.moments.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class TopicInfo implements Serializable {
    /**
     * Null until setItems is called; getItems returns that same list, not a copy.
     */
    private List<ItemsBean> items;
    private long offset;
    private boolean more;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    /**
     * Each entry holds one topic's fields under their lower-case names as they stand. topichot,
     * topicid, topicindex and topictype are longs that default to 0, and the strings default to
     * null.
     */
    @Keep
   public static class ItemsBean implements Serializable{
        private String topicdesc;
        private long topichot;
        private long topicid;
        private long topicindex;
        private String topicroute;
        private String topictext;
        private long topictype;

        public String getTopicdesc() {
            return topicdesc;
        }

        public void setTopicdesc(String topicdesc) {
            this.topicdesc = topicdesc;
        }

        public long getTopichot() {
            return topichot;
        }

        public void setTopichot(long topichot) {
            this.topichot = topichot;
        }

        public long getTopicid() {
            return topicid;
        }

        public void setTopicid(long topicid) {
            this.topicid = topicid;
        }

        public long getTopicindex() {
            return topicindex;
        }

        public void setTopicindex(long topicindex) {
            this.topicindex = topicindex;
        }

        public String getTopicroute() {
            return topicroute;
        }

        public void setTopicroute(String topicroute) {
            this.topicroute = topicroute;
        }

        public String getTopictext() {
            return topictext;
        }

        public void setTopictext(String topictext) {
            this.topictext = topictext;
        }

        public long getTopictype() {
            return topictype;
        }

        public void setTopictype(long topictype) {
            this.topictype = topictype;
        }
    }
}
