/*
 * Holds one page of podcast entries with the labels, users and VIP records that page references,
 * plus the offset and more flag for paging. It is read-only through getters.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import java.util.List;

public class PodcastListInfo {

    private List<LiveInfo> items;
    private List<LabelInfo> labelinfos;
    private boolean more;
    /**
     * A long here, whereas SecondCommentInfo keeps its offset as an int.
     */
    private long offset;
    private List<UserInfo> users;
    private List<VipInfo> vipinfos;

    public List<LiveInfo> getItems() {
        return items;
    }

    public List<LabelInfo> getLabelinfos() {
        return labelinfos;
    }

    public long getOffset() {
        return offset;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public List<VipInfo> getVipinfos() {
        return vipinfos;
    }

    public boolean isMore() {
        return more;
    }
}
