/*
 * A feed entry made of a type code plus optional user, label and live data parts, each with a
 * plain getter and setter.
 */
package cn.obvalia.talk.ui.moments.model.feed;

public class FeedItem {

    /**
     * The type codes are not contiguous: topic is 1001, while video and picture are 2 and 3.
     */
    public static final int TYPE_TOPIC = 1001;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_PIC = 3;

    /**
     * ltype is 0 until set, which matches none of the constants above.
     */
    private int ltype;
    private FeedUserData user_data;
    private FeedLabelData label_data;
    private FeedLiveData live_data;

    public FeedLabelData getLabel_data() {
        return label_data;
    }

    public FeedLiveData getLive_data() {
        return live_data;
    }

    public int getLtype() {
        return ltype;
    }

    public FeedUserData getUser_data() {
        return user_data;
    }

    public void setLabel_data(FeedLabelData label_data) {
        this.label_data = label_data;
    }

    public void setLive_data(FeedLiveData live_data) {
        this.live_data = live_data;
    }

    public void setLtype(int ltype) {
        this.ltype = ltype;
    }

    public void setUser_data(FeedUserData user_data) {
        this.user_data = user_data;
    }
}
