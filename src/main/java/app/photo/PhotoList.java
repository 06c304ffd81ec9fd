/*
 * Pages a user's photos from /media/photo/get and turns each item into an AvatarInfo. When dynamic
 * header adding is on, the first list update after construction or refresh puts an entry built
 * from the owner at the top. If the logged-in user is the owner, an empty AvatarInfo goes above
 * that entry. headerAdd records whether this insertion is still due.
 */
package app.photo;

import app.core.AppGlobals;

import app.net.ApiQuery;
import app.picture.AvatarInfo;
import app.picture.UserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoList extends ApiQuery<AvatarInfo> {
    public PhotoList(UserInfo2 user, boolean dynamicAdd) {
        owner = user;
        headerAdd = true;
        mDynamicAddHeader = dynamicAdd;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        // owner must be non-null here, or reading its id throws.
        body.put("owner", owner.id());
    }

    @Override
    protected AvatarInfo parseItem(JSONObject item) {
        return new AvatarInfo().parse(item);
    }

    private boolean headerAdd;
    private final boolean mDynamicAddHeader;
    public void setOwner(UserInfo2 owner) {
        this.owner = owner;
    }

    @Override
    public void notifyListUpdate() {
        if (headerAdd && mDynamicAddHeader) {
            // Both inserts go at index 0, so in the owner's own list the empty entry ends up first
            // and the owner entry second.
            mItems.add(0, new AvatarInfo(owner));
            if (AppGlobals.getLoginManager().getUserId() == owner.id()) {
                mItems.add(0, new AvatarInfo());
            }
            // Cleared so that later page loads do not add the header again.
            headerAdd = false;
        }

        super.notifyListUpdate();
    }

    @Override
    public void refresh() {
        // Set again before super.refresh, so the next list update inserts the header entries once
        // more.
        headerAdd = true;
        super.refresh();
    }

    private UserInfo2 owner;

    @Override
    protected String getQueryUrlSuffix() {
        return "/media/photo/get";
    }
}
