/*
 * Queries one shell red packet by id and parses the reply into the packet itself, the caller's own
 * grab, the grab list, and lookup tables of user and VIP data. The base ApiQuery drives the
 * exchange: fillQueryBody builds the request, parseNotItemEntityBeforeItems and parseExtension
 * read the parts outside the list, and parseItem turns each list entry into a GrabRecord. The
 * getters then hand the parsed state to callers, with fallbacks for unknown uids.
 */
package app.shell.wish.data;

import androidx.collection.LongSparseArray;

import app.net.ApiQuery;
import app.picture.UserInfo2;
import app.player.model.PlayerStatus;
import app.route.model.ModelFactory;

import com.alvevel.business.app.AppHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HongbaoDetail extends ApiQuery<GrabRecord> {

    private long id;
    private LongSparseArray<PlayerStatus> vipInfos;
    private LongSparseArray<UserInfo2> userInfos;
    private boolean isFollow;
    private String backTips;
    private ShellHongbao shellHongbao;
    private GrabRecord grabInfo;
    private long bestUid;

    /**
     * All holders are created up front, so the getters and parse hooks never meet a null table or
     * packet.
     */
    public HongbaoDetail(long hbId) {
        vipInfos = new LongSparseArray<>();
        userInfos = new LongSparseArray<>();
        shellHongbao = new ShellHongbao();
        grabInfo = new GrabRecord();
        this.id = hbId;
    }

    @Override
    protected void fillQueryBody(JSONObject bodyJson) throws JSONException {
        super.fillQueryBody(bodyJson);
        bodyJson.put("id", id);
        // The current account's uid is sent alongside the packet id, after the base fields.
        bodyJson.put("uid", AppHolder.getInstance().getAccount().getUid());
    }

    public String getBackTips() {
        return backTips;
    }

    /**
     * Never returns null: an unknown uid yields a fresh empty UserInfo2, which is not stored in
     * the table.
     */
    public UserInfo2 getUserInfo(long uid) {
        if (userInfos.get(uid) == null) {
            return new UserInfo2();
        }
        return userInfos.get(uid);
    }

    public ShellHongbao getShellHongbao() {
        return shellHongbao;
    }

    /**
     * An unknown uid yields a new default from the factory on each call.
     */
    public PlayerStatus getVipInfo(long uid) {
        ModelFactory<PlayerStatus> factory = new ModelFactory<>("/profile/vip_info");
        if (vipInfos.get(uid) == null) {
            return factory.create();
        }

        return vipInfos.get(uid);
    }

    /**
     * A uid of 0 never counts, so a reply without bestuid (read as 0) marks nobody as best.
     */
    public boolean isBestUid(long uid) {
        return uid == bestUid && uid != 0;
    }

    public boolean isFollowed() {
        return isFollow;
    }

    @Override
    protected GrabRecord parseItem(JSONObject jsonObj) {
        GrabRecord info = new GrabRecord();
        info.parseJson(jsonObj);
        return info;
    }

    @Override
    protected void parseExtension(JSONObject jsonObj) {
        super.parseExtension(jsonObj);

        JSONArray vipinfos = jsonObj.optJSONArray("vipinfos");
        ModelFactory<PlayerStatus> factory = new ModelFactory<>("/profile/vip_info");
        if (vipinfos != null) {
            for (int i = 0; i < vipinfos.length(); i += 1) {
                PlayerStatus vipInfo = factory.parse(vipinfos.optJSONObject(i));
                vipInfos.put(vipInfo.getDuration(), vipInfo);
            }
        }

        JSONArray userinfos = jsonObj.optJSONArray("userinfos");
        if (userinfos != null) {
            for (int i = 0; i < userinfos.length(); i += 1) {
                UserInfo2 userInfo = new UserInfo2();
                userInfo.parse(userinfos.optJSONObject(i));
                userInfos.put(userInfo.id(), userInfo);
            }
        }

        isFollow = jsonObj.optBoolean("isfollow");
        backTips = jsonObj.optString("backtips");
    }

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject jsonObj) {
        super.parseNotItemEntityBeforeItems(jsonObj);

        JSONObject infoObj = jsonObj.optJSONObject("info");
        shellHongbao.parseJson(infoObj);

        bestUid = jsonObj.optLong("bestuid");
        JSONObject grabObj = jsonObj.optJSONObject("grabinfo");
        grabInfo.parseJson(grabObj);
        // Order matters: the packet's parseJson overwrites myGrabCn from mygrabcn, so the grab
        // record is merged afterwards; with mygrabcn 0 and grabshellcn 30, myGrabCn ends at 30.
        shellHongbao.updateMyGrabCn(grabInfo.getGrabShellCn());
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/activity/shellhongbao/get";
    }
}
