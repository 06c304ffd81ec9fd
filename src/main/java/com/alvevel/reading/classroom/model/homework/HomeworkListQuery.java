package com.alvevel.reading.classroom.model.homework;

import android.util.SparseArray;

import androidx.collection.LongSparseArray;

import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;

import app.chat.group.GroupInfo;
import app.net.ApiQuery;
import app.picture.UserInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The homework list of one class (bussId). Type 0 asks for the current homework, type 1 for the
 * history. Besides the homework items, the extension carries the class group, the users who
 * published the homework, the books of all topics and the texts and switches of the class page.
 */
public class HomeworkListQuery extends ApiQuery<HomeworkInfo> {

    private final long bussId;
    private final int type;
    private final LongSparseArray<UserInfo2> usersById = new LongSparseArray<>();
    private final LongSparseArray<Book2> booksById = new LongSparseArray<>();
    private final SparseArray<BookLevel> levelsByLevel = new SparseArray<>();

    private GroupInfo groupInfo;
    private int headCount;
    private boolean history;
    private boolean showPublishBt;
    private boolean showAddAdmin;
    private String addAdminTips;
    private boolean showAssignedTip;
    private boolean showInvitedTip;
    private int textMemberCount;
    private int textFlowerCount;
    private String pubButtonText;
    private String pubShareText;
    private String pubShareUrl;

    public HomeworkListQuery(long bussId, int type) {
        this.bussId = bussId;
        this.type = type;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);

        body.put("bussid", bussId);
        body.put("type", type);
    }

    public long getBussId() {
        return bussId;
    }

    /**
     * The class group, or null until a response carried one.
     */
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * Number of students in the class.
     */
    public int getHeadCount() {
        return headCount;
    }

    /**
     * Whether the class has earlier homework to show on the history screen.
     */
    public boolean hasHistory() {
        return history;
    }

    /**
     * Whether the current user may publish homework in this class (owner or admin).
     */
    public boolean isShowPublishBt() {
        return showPublishBt;
    }

    public boolean isShowAddAdmin() {
        return showAddAdmin;
    }

    public String getAddAdminTips() {
        return addAdminTips;
    }

    public boolean isShowAssignedTip() {
        return showAssignedTip;
    }

    public boolean isShowInvitedTip() {
        return showInvitedTip;
    }

    /**
     * Class size the hint and notice texts name.
     */
    public int getTextMemberCount() {
        return textMemberCount;
    }

    /**
     * Flower count the hint and notice texts name.
     */
    public int getTextFlowerCount() {
        return textFlowerCount;
    }

    public String getPubButtonText() {
        return pubButtonText;
    }

    public String getPubShareText() {
        return pubShareText;
    }

    public String getPubShareUrl() {
        return pubShareUrl;
    }

    /**
     * Never returns null. An unknown uid gets a fresh empty UserInfo2, which is not stored in the
     * map.
     */
    public UserInfo2 getUser(long uid) {
        UserInfo2 u = usersById.get(uid);
        if (u == null) {
            u = new UserInfo2();
        }
        return u;
    }

    /**
     * The books of all topics, keyed by book id.
     */
    public LongSparseArray<Book2> getBookInfos() {
        return booksById;
    }

    /**
     * Takes a homework out of the list (after the server deleted it) and tells the list views.
     */
    public void removeItem(HomeworkInfo item) {
        if (mItems.remove(item)) {
            notifyListUpdate();
        }
    }

    @Override
    protected HomeworkInfo parseItem(JSONObject jsonObject) {
        HomeworkInfo info = new HomeworkInfo();
        info.fillFromJson(jsonObject);
        return info;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);

        JSONObject jGroup = ext.optJSONObject("groupinfo");
        if (jGroup != null) {
            groupInfo = new GroupInfo().parseFromJson(jGroup);
        }

        JSONArray users = ext.optJSONArray("users");
        if (users != null) {
            for (int i = 0; i < users.length(); i++) {
                JSONObject jUser = users.optJSONObject(i);
                if (jUser != null) {
                    UserInfo2 user = new UserInfo2();
                    user.parse(jUser);
                    usersById.put(user.id(), user);
                }
            }
        }

        JSONArray levels = ext.optJSONArray("levels");
        if (levels != null) {
            for (int i = 0; i < levels.length(); i++) {
                JSONObject jLevel = levels.optJSONObject(i);
                if (jLevel != null) {
                    BookLevel level = new BookLevel();
                    level.parseJson(jLevel);
                    levelsByLevel.put(level.getLevel(), level);
                }
            }
        }

        JSONArray books = ext.optJSONArray("books");
        if (books != null) {
            for (int i = 0; i < books.length(); i++) {
                JSONObject jBook = books.optJSONObject(i);
                if (jBook != null) {
                    Book2 book = new Book2();
                    book.parseJson(jBook);
                    book.setLevelInfo(levelsByLevel.get(book.getLevel()));
                    booksById.put(book.getBookId(), book);
                }
            }
        }

        headCount = ext.optInt("headcount", headCount);
        history = ext.optBoolean("hashistory", history);
        showPublishBt = ext.optBoolean("showpublishbt", showPublishBt);
        showAddAdmin = ext.optBoolean("showaddadmin", showAddAdmin);
        addAdminTips = ext.optString("addadmintips", addAdminTips);
        showAssignedTip = ext.optBoolean("showassignedtip", showAssignedTip);
        showInvitedTip = ext.optBoolean("showinvitedtip", showInvitedTip);
        textMemberCount = ext.optInt("textmembercount", textMemberCount);
        textFlowerCount = ext.optInt("textflowercount", textFlowerCount);
        pubButtonText = ext.optString("pubbuttontext", pubButtonText);
        pubShareText = ext.optString("pubsharetext", pubShareText);
        pubShareUrl = ext.optString("pubshareurl", pubShareUrl);
    }

    @Override
    public void refresh() {
        super.refresh();

        usersById.clear();
        booksById.clear();
        levelsByLevel.clear();
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/homework/list";
    }
}
