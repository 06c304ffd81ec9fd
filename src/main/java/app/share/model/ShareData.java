/*
 * Share payload whose numeric type decides which id or object field is meaningful. It is built
 * from JSON by parseJson, from a deep-link Uri by openUri, or through the two constructors, and
 * toJson writes it back out. parseJson, toJson and the id constructor each branch on the same
 * ShareType values, so adding a type means extending all three. Because the class is Serializable,
 * every field type must also be serializable.
 */
package app.share.model;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.chat.group.GroupInfo;
import app.router2.Router;
import app.picture.UserInfo2;
import app.service.dispatch.EventDispatcher;

import com.alvevel.business.app.AppHolder;

import java.io.Serializable;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareData implements Serializable {
    private long type;
    private String title;
    private String title2;
    private String description;
    private String url;
    private String thumb;
    private GroupInfo groupInfo;
    private long podcastId;
    private long liveId;
    private long refer;
    private long dialogId;
    private String link;
    private long albumId;
    private long programId;
    private UserInfo2 userInfo;

    public ShareData() {
    }

    /**
     * Hands the payload to the shared EventDispatcher and returns its result unchanged.
     */
    public static boolean share(Context context, ShareData shareData) {
        return EventDispatcher.getInstance().dispatchHandler(context, shareData);
    }

    /**
     * A non-empty route parameter wins and is opened by the router, which needs context to be an
     * Activity for the cast to succeed. Otherwise type and id are validated, and a share is sent
     * only for profile, podcast, live, album and program types. Any other type ends without
     * sharing.
     */
    public static void openUri(Context context, Uri uri) {
        if (uri != null) {
            String route = uri.getQueryParameter("route");
            if (route != null && route.length() > 0) {
                Router.getInstance().open((Activity) context, route);
            } else {
                // Without a route, type and id must both be numeric
                Pattern pattern = Pattern.compile("[0-9]+");
                String typeString = uri.getQueryParameter("type");
                String idString = uri.getQueryParameter("id");

                // A missing type or id makes matcher throw on null. That is caught here and ends
                // the method, just as a non-digit value does.
                try {
                    if (!pattern.matcher(typeString).matches()) {
                        return;
                    }
                    if (!pattern.matcher(idString).matches()) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }

                int type = Integer.parseInt(typeString);
                long id = Long.parseLong(uri.getQueryParameter("id"));
                ShareData shareData = null;
                String referString = uri.getQueryParameter("refer");
                // Example: type=2&id=42 builds a profile share around new UserInfo2(42), while
                // type=14&id=42 goes through the id constructor and sets albumId to 42.
                if (type == ShareType.kServicerProfile.getValue()) {
                    shareData = new ShareData((long) type, "", new UserInfo2(id));
                } else if (type != ShareType.kSharePodcast.getValue() && type != ShareType.kShareDirectBroadcasting.getValue() && type != ShareType.kShareAlbum.getValue() && type != ShareType.kShareProgram.getValue()) {
                    ShareType.kShareCourse.getValue();
                } else {
                    shareData = new ShareData((long) type, "", id);
                }

                if (shareData != null) {
                    // refer is applied only when it is present and all digits. For a live share it
                    // replaces the current user id that the constructor stored.
                    boolean matches = !TextUtils.isEmpty(referString) && pattern.matcher(referString).matches();
                    if (matches) {
                        shareData.setRefer(Long.parseLong(referString));
                    }

                    share(context, shareData);
                }
            }
        }
    }

    private void setRefer(long refer) {
        this.refer = refer;
    }

    public long getDialogId() {
        return this.dialogId;
    }

    public String getLink() {
        return this.link;
    }

    public GroupInfo getGroupInfo() {
        return this.groupInfo;
    }

    /**
     * Returns null for null input, otherwise this. type and title are always read. The nested data
     * object is read only if present, and only the keys for that type are copied, so fields
     * belonging to other types keep their earlier values. Example: type 11 reads live_id and
     * refer, with refer defaulting to 0.
     */
    public ShareData parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        } else {
            this.type = jsonObject.optLong("type");
            this.title = jsonObject.optString("title");
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                if (this.type == ShareType.kShare.getValue()) {
                    this.url = dataObject.optString("url");
                    this.title2 = dataObject.optString("title");
                    this.description = dataObject.optString("description");
                    this.thumb = dataObject.optString("thumb");
                } else if (this.type == ShareType.kServicerProfile.getValue() || this.type == ShareType.kChat.getValue()) {
                    this.userInfo = (new UserInfo2()).parse(dataObject.optJSONObject("user_info"));
                } else if (this.type == ShareType.kGroupApply.getValue()) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.parseInfo(dataObject.optJSONObject("group_info"));
                    this.groupInfo = groupInfo;
                } else if (this.type == ShareType.kSharePodcast.getValue()) {
                    this.podcastId = dataObject.optLong("podcast_id");
                } else if (this.type == ShareType.kApplyGroup.getValue()) {
                    this.dialogId = dataObject.optLong("dialog_id");
                } else if (this.type == ShareType.kNewUrl.getValue()) {
                    this.link = dataObject.optString("url");
                } else if (this.type == ShareType.kShareDirectBroadcasting.getValue()) {
                    this.liveId = dataObject.optLong("live_id");
                    this.refer = dataObject.optLong("refer", 0L);
                } else if (this.type == ShareType.kShareAlbum.getValue()) {
                    this.albumId = dataObject.optLong("album_id");
                } else if (this.type == ShareType.kShareProgram.getValue()) {
                    this.programId = dataObject.optLong("program_id");
                }
            }

            return this;
        }
    }

    public long getPodcastId() {
        return this.podcastId;
    }

    /**
     * Only podcast, group apply, live, album and program types put anything into data. Other
     * types, including kShare and profile, write an empty data object, and a JSONException is
     * merely printed.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            json.put("type", this.type);
            json.put("title", this.title);
            if (this.type == ShareType.kSharePodcast.getValue()) {
                data.put("podcast_id", this.podcastId);
            } else if (this.type == ShareType.kGroupApply.getValue()) {
                // groupInfo must already be set for a group apply share; a null here throws
                // NullPointerException, which the JSONException catch does not handle.
                data.put("group_info", this.groupInfo.toJson());
            } else if (this.type == ShareType.kShareDirectBroadcasting.getValue()) {
                data.put("live_id", this.liveId);
                data.put("refer", this.refer);
            } else if (this.type == ShareType.kShareAlbum.getValue()) {
                data.put("album_id", this.albumId);
            } else if (this.type == ShareType.kShareProgram.getValue()) {
                data.put("program_id", this.programId);
            }

            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Narrows the stored long to int and maps it back to an enum, giving kUnknown for any unlisted
     * value such as 0.
     */
    public ShareType getType() {
        return ShareType.fromValue((int) this.type);
    }

    public UserInfo2 getUserInfo() {
        return this.userInfo;
    }

    /**
     * Stores id in the field that matches the type; notes and types without a branch keep it
     * nowhere. A live share also reads the signed-in account from AppHolder at construction and
     * stores its user id as refer.
     */
    public ShareData(long type, String title, long id) {
        this.type = type;
        this.title = title;
        if (type == ShareType.kSharePodcast.getValue()) {
            this.podcastId = id;
        } else if (type != ShareType.kShareNotes.getValue()) {
            if (type == ShareType.kShareDirectBroadcasting.getValue()) {
                this.liveId = id;
                this.refer = AppHolder.getInstance().getAccount().getUserId();
            } else if (type == ShareType.kShareProgram.getValue()) {
                this.programId = id;
            } else if (type == ShareType.kShareAlbum.getValue()) {
                this.albumId = id;
            }
        }

    }

    /**
     * Carries a user instead of an id, as openUri does for profile shares. No check on type is
     * made.
     */
    public ShareData(long type, String title, UserInfo2 userInfo) {
        this.type = type;
        this.title = title;
        this.userInfo = userInfo;
    }

    /**
     * The numbers are the form used by parseJson, toJson and the Uri type parameter, so they must
     * stay fixed. fromValue scans every constant linearly and returns kUnknown for any number that
     * matches none.
     */
    public enum ShareType {
        kUnknown(-1),
        kShare(1),
        kServicerProfile(2),
        kChat(3),
        kGroupApply(4),
        kSharePodcast(5),
        kShareCourse(6),
        kShareNotes(7),
        kShareBanner(8),
        kApplyGroup(9),
        kNewUrl(10),
        kShareDirectBroadcasting(11),
        kShareCourseSpecial(12),
        kShareCourseCategory(13),
        kShareAlbum(14),
        kShareProgram(15),
        kShareDalteNixProduct(16);

        private final int value;

        private ShareType(int value) {
            this.value = value;
        }

        public static ShareType fromValue(int id) {
            ShareType[] types = values();

            for (int i = 0; i < types.length; ++i) {
                if (types[i].value == id) {
                    return types[i];
                }
            }

            return kUnknown;
        }

        public int getValue() {
            return this.value;
        }
    }
}
