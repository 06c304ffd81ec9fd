/*
 * Models one shell red packet: owner, total and grabbed amounts, parts, status, type, the caller's
 * own grab and the wish text. parseJson and toJson share one set of JSON keys, and copyFrom moves
 * every field between instances. updateMyGrabCn lets a separately parsed grab raise the caller's
 * own amount after parsing.
 */
package app.shell.wish.data;

import android.text.TextUtils;

import com.obvalia.utils.AppContext;
import com.obvalia.utils.Logger2;

import app.chat.card.StringResources;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShellHongbao implements Serializable {

    private long id;
    /**
     * 主人uid
     */
    private long uid;
    /**
     * 已被抢的面值
     */
    private int grabShellCn;
    /**
     * 总面值
     */
    private int totalShellCn;
    /**
     * 抢到的份数
     */
    private int grabCn;
    /**
     * 分成的份数
     */
    private int partCn;
    /**
     * 状态
     */
    private int status;
    /**
     * 自己抢到了的面值
     */
    private int myGrabCn;
    /**
     * 类型 （0 为单人祝福纸条，其他为群体祝福纸条）
     */
    private int htype;

    /**
     * 祝福语
     */
    private String wishText;

    /**
     * Assigns every field from other, so no earlier state of this instance remains.
     */
    public void copyFrom(ShellHongbao other) {
        id = other.id;
        status = other.status;
        uid = other.uid;
        totalShellCn = other.totalShellCn;
        grabShellCn = other.grabShellCn;
        grabCn = other.grabCn;
        partCn = other.partCn;
        myGrabCn = other.myGrabCn;
        htype = other.htype;
        wishText = other.wishText;
    }

    public int getGrabCn() {
        return grabCn;
    }

    public int getGrabShellCn() {
        return grabShellCn;
    }

    public long getId() {
        return id;
    }

    public int getMyGrabCn() {
        return myGrabCn;
    }

    public int getPartCn() {
        return partCn;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalShellCn() {
        return totalShellCn;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Empty or null text falls back to a localized default chosen by type: the single wish text
     * when htype is 0, the group wish text otherwise.
     */
    public String getWishTextOrDefault(){
        if (TextUtils.isEmpty(wishText)) {
            if (isSingleWish()) {
                return AppContext.getContext().getString(StringResources.shell_paper_single_wish_text);
            } else {
                return AppContext.getContext().getString(StringResources.shell_paper_group_wish_text);
            }
        }

        return wishText;
    }

    /**
     * True only once the caller has grabbed a positive amount.
     */
    public boolean hasMyGrab() {
        return myGrabCn > 0;
    }

    public boolean isSingleWish() {
        return htype == 0;
    }

    /**
     * Every field is overwritten, with missing keys becoming 0 or an empty string, which resets
     * any value raised earlier by updateMyGrabCn.
     */
    public void parseJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }

        id = jsonObj.optLong("id");
        uid = jsonObj.optLong("uid");
        grabCn = jsonObj.optInt("grabcn");
        partCn = jsonObj.optInt("partcn");
        grabShellCn = jsonObj.optInt("grabshellcn");
        totalShellCn = jsonObj.optInt("totalshellcn");
        status = jsonObj.optInt("status");
        htype = jsonObj.optInt("htype");
        wishText = jsonObj.optString("wishtext");
        myGrabCn = jsonObj.optInt("mygrabcn");
    }

    /**
     * Only raises the value: with myGrabCn at 20, a call with 10 keeps 20 and a call with 35 sets
     * 35.
     */
    public void updateMyGrabCn(int mGrab) {
        if (myGrabCn < mGrab) {
            myGrabCn = mGrab;
        }
    }

    public void setId(long hbId) {
        id = hbId;
    }

    /**
     * On a JSONException the error is logged and the fields put so far are returned rather than
     * thrown.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("uid", uid);
            json.put("status", status);
            json.put("grabshellcn", grabShellCn);
            json.put("totalshellcn", totalShellCn);
            json.put("grabcn", grabCn);
            json.put("partcn", partCn);
            json.put("mygrabcn", myGrabCn);
            json.put("htype", htype);
            json.put("wishtext", wishText);
        } catch (JSONException e) {
            Logger2.error(e.getMessage());
        }

        return json;
    }
}
