/*
 * Describes one lesson entry, mixing state parsed from JSON with public flags that the caller sets
 * for display, such as selected, expanded and playing. parseJson fills the private fields and also
 * overwrites the public level, sequence, curNodeId and lvCardSeq, but it leaves the display flags
 * alone. The attached Chapter arrives only through setNode or the public field. complete and stars
 * can still be changed after parsing.
 */
package app.course.model;

import org.json.JSONObject;

public class LessonNode {
    public boolean selected = false;
    public boolean expanded = false;
    /**
     * Starts at -1 before parsing. parseJson replaces it with 0 when lvcardseq is absent, because
     * optInt defaults to zero.
     */
    public int lvCardSeq = -1;
    public long level;
    public long sequence;
    public boolean finished = false;
    public boolean unlocked = false;
    public boolean playing = false;
    public long curNodeId;
    private int center;
    private int firstLock;
    private String route;
    private int lock;
    private int complete;
    private String cover;
    private boolean vip;
    private String vipRoute;
    private int bookId;
    private int stars;
    private int overFree;
    /**
     * Public, and also reachable through getNode and setNode; parseJson never touches it.
     */
    public Chapter node;

    public LessonNode() {
    }

    public int getBookId() {
        return this.bookId;
    }

    public int getComplete() {
        return this.complete;
    }

    public String getCover() {
        return this.cover;
    }

    public long getCurNodeId() {
        return this.curNodeId;
    }

    public String getRoute() {
        return this.route;
    }

    public int getCenter() {
        return this.center;
    }

    public int getFirstLock() {
        return this.firstLock;
    }

    public long getLevel() {
        return this.level;
    }

    public int getLock() {
        return this.lock;
    }

    public int getLvCardSeq() {
        return this.lvCardSeq;
    }

    public int getOverFree() {
        return this.overFree;
    }

    public Chapter getNode() {
        return this.node;
    }

    public long getSequence() {
        return this.sequence;
    }

    public int getStars() {
        return this.stars;
    }

    public String getVipRoute() {
        return this.vipRoute;
    }

    public boolean isVip() {
        return this.vip;
    }

    /**
     * Does nothing on null input, so earlier values survive. Flags such as iscenter, isfirstlock
     * and lock are kept as ints, not booleans. Any missing key yields 0, false or an empty string.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        this.center = jsonObject.optInt("iscenter");
        this.firstLock = jsonObject.optInt("isfirstlock");
        this.route = jsonObject.optString("route");
        this.vipRoute = jsonObject.optString("viproute");
        this.lock = jsonObject.optInt("lock");
        this.complete = jsonObject.optInt("complete");
        this.cover = jsonObject.optString("cover");
        this.vip = jsonObject.optBoolean("isvip");
        this.bookId = jsonObject.optInt("bookid");
        this.stars = jsonObject.optInt("stars");
        this.overFree = jsonObject.optInt("overfree");
        this.curNodeId = jsonObject.optLong("curnodeid");
        this.level = jsonObject.optLong("level");
        this.sequence = jsonObject.optLong("sequence");
        this.lvCardSeq = jsonObject.optInt("lvcardseq");
    }

    public void setComplete(int val) {
        this.complete = val;
    }

    public void setNode(Chapter node) {
        this.node = node;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }
}
