/*
 * Holds one share option's payload, an index and a JsonMap listener. enabled starts true and
 * visible starts false. Only index and listener can change after construction, and shareInfo stays
 * null.
 */
package app.share.model;

import analytics.report.JsonMap;

import com.alvevel.business.share.ShareEntry;

public class ShareState {
    private JsonMap listener;
    private Object data;
    private boolean enabled = true;
    private boolean visible = false;
    private ShareEntry shareInfo = null;
    private int index = 0;

    /**
     * data is stored as given and may be of any type.
     */
    public ShareState(Object data) {
        this.data = data;
    }

    public int getIndex() {
        return this.index;
    }

    public Object getData() {
        return this.data;
    }

    public JsonMap getListener() {
        return this.listener;
    }

    public ShareEntry getShareInfo() {
        return this.shareInfo;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setListener(JsonMap listener) {
        this.listener = listener;
    }
}
