/*
 * Models a chat group. parseInfo and toJson map the group's fields to and from one JSON object;
 * toSaveJson wraps that object with the quiet, membership and member-count values, and
 * parseFromJson reads the wrapper back. The member list arrives either inline under "members" or
 * from a per-dialog file that saveMembersToFile writes and loadMembersFromFile reads. memberCount
 * is derived from the member list when one is parsed, can then be replaced by the stored count,
 * and is shifted by setMemberAndCount. Several predicates classify the group from groupType,
 * serviceType, vip and activeShadow.
 */
package app.chat.group;

import android.content.Context;

import app.picture.CacheManager;
import app.picture.PictureSource;
import app.picture.RemotePicture;
import app.picture.UserInfo2;

import account.AccountManager;

import com.obvalia.utils.FileUtil;
import com.obvalia.utils.StorageManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfo implements Serializable {
  /**
   * Zero until the constructor or a parsed "dialogid" sets it; it names the member file, so it
   * must be set before members are saved or loaded.
   */
  private long dialogId = 0;
  private long uid;
  private String gid;
  private String name;
  private String sign; // 签名
  private String avatar;
  private String origAvatar;
  private int memberCount;
  private int chatType;
  private boolean fast;
  private boolean isMember;
  private boolean shutUp;  //群禁言
  private int groupType;
  private boolean quiet = false;
  private ArrayList<UserInfo2> members;
  private String authClassUrl;
  private int vip;
  private int serviceType;
  private int activeShadow = 0;

  public GroupInfo() {
  }

  public GroupInfo(long dialogId) {
    this.dialogId = dialogId;
  }

  /**
   * Rebuilds members only when the array has entries; a null or empty array keeps the previous
   * list. memberCount is then recomputed from whatever list remains, for example 0 when no list
   * was ever parsed.
   */
  private GroupInfo parseMembers(JSONArray json) {
    if (null != json && 0 < json.length()) {
      members = new ArrayList<>();
      for (int i = 0; i < json.length(); i++) {
        JSONObject item = json.optJSONObject(i);
        UserInfo2 info = new UserInfo2().parse(item);
        members.add(info);
      }
    }
    memberCount = null == members ? 0 : members.size();
    return this;
  }

  /**
   * One file per dialog in the storage data dir: dialogId 42 gives "GroupMembers42.bat", appended
   * directly to getDataDir().
   */
  private String getFilePath() {
    return StorageManager.getInstance().getDataDir() + "GroupMembers" + dialogId + ".bat";
  }

  /**
   * When readJson returns null, members and memberCount are left untouched; otherwise memberCount
   * follows the file's list.
   */
  private void loadMembersFromFile() {
    File file = new File(getFilePath());
    JSONObject json = FileUtil.readJson(file, "GBK");
    if (null == json) {
      return;
    }

    parseMembers(json.optJSONArray("members"));
  }

  /**
   * Each key falls back to the current field value when absent, so a partial object updates only
   * what it carries. "sType" and "shutup" are the exceptions: they reset to 0 and false when
   * missing. A null object changes nothing.
   */
  public GroupInfo parseInfo(JSONObject json) {
    if (null == json) {
      return this;
    }

    dialogId = json.optLong("dialogid", dialogId);
    uid = json.optLong("uid", uid);
    gid = json.optString("gid", gid);
    name = json.optString("name", name);
    sign = json.optString("sign", sign);
    avatar = json.optString("avatar", avatar);
    origAvatar = json.optString("origavatar", origAvatar);
    chatType = json.optInt("ctype", chatType);
    fast = json.optBoolean("fast", fast);
    groupType = json.optInt("gtype", groupType);
    serviceType = json.optInt("sType");
    shutUp = json.optBoolean("shutup");
    activeShadow = json.optInt("activeshadow", activeShadow);
    vip = json.optInt("vip", vip);
    return this;
  }

  public boolean isQuiet() {
    return quiet;
  }

  /**
   * Removes only the first member with the given id. The break ends the for-each loop right after
   * the removal, so the loop never advances over the modified list. memberCount is not adjusted
   * here.
   */
  public void removeMember(long uid) {
    if (null == members) {
      return;
    }

    for (UserInfo2 member : members) {
      if (member.id() == uid) {
        members.remove(member);
        break;
      }
    }
  }

  /**
   * Writes the current list as {"members": [...]} in GBK. With no list, an empty array is written,
   * which on a fresh object loads back as a count of 0.
   */
  public void saveMembersToFile() {
    JSONObject json = new JSONObject();
    try {
      JSONArray userInfoArray = new JSONArray();
      if (null != members) {
        for (UserInfo2 info : members) {
          JSONObject item = info.toJson();
          userInfoArray.put(item);
        }
      }
      json.put("members", userInfoArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    File file = new File(getFilePath());
    FileUtil.writeJson(json, file, "GBK");
  }

  public void setActiveShadow(int activeShadow) {
    this.activeShadow = activeShadow;
  }

  public void setFast(boolean is) {
    this.fast = is;
  }

  public void setGroupType(int type) {
    groupType = type;
  }

  public static enum GroupEvent {
    Upgrade,
    Created,
    Quit,
    Dismiss,
    Join,
    Join_Fail,
  }

  /**
   * Changes memberCount by one only when membership actually flips. True to false decrements (10
   * becomes 9), false to true increments, and setting the same value changes nothing.
   */
  public void setMemberAndCount(boolean isMember){
    if(this.isMember&&!isMember){
      this.memberCount--;
    }else if(!this.isMember&&isMember){
      this.memberCount++;
    }
    this.isMember = isMember;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setQuiet(boolean quiet) {
    this.quiet = quiet;
  }

  public void setShutUp(boolean is) {
    shutUp = is;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public String getSign() {
    return sign;
  }

  /**
   * Only the member count goes in, under "cn", not the members themselves; the list must be
   * persisted with saveMembersToFile for parseFromJson to recover it.
   */
  public JSONObject toSaveJson() throws JSONException {
    JSONObject json = new JSONObject();
    json.put("info", toJson());
    json.put("quiet", quiet);
    json.put("ismember", isMember);
    json.put("cn", memberCount);
    return json;
  }

  public PictureSource loadAvatar(Context context) {
    return CacheManager.getInstance().getPictureSource(context, RemotePicture.ImageType.kAvatar, avatar);
  }

  public String getAvatar() {
    return avatar;
  }

  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("dialogid", dialogId);
      json.put("uid", uid);
      json.put("gid", gid);
      json.put("name", name);
      json.put("sign", sign);
      json.put("avatar", avatar);
      json.put("origavatar", origAvatar);
      json.put("ctype", chatType);
      json.put("fast", fast);
      json.put("gtype", groupType);
      json.put("sType", serviceType);
      json.put("shutup", shutUp);
      json.put("activeshadow", activeShadow);
      json.put("vip", vip);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  public int getChatType() {
    return chatType;
  }

  public boolean isFast() {
    return fast;
  }

  public String getAuthClassUrl() {
    return authClassUrl;
  }

  public int getGroupType() {
    return groupType;
  }

  public long getDialogId() {
    return dialogId;
  }

  public void setIsMember(boolean is) {
    isMember = is;
  }

  /**
   * Group types 1 and 2 count as normal; type 2 alone is also a class group.
   */
  public boolean isNormalGroup() {
    return groupType == 1 || groupType == 2;
  }

  public boolean isMember() {
    return isMember;
  }

  public boolean isOwner() {
    return getUid() == AccountManager.getInstance().getUid();
  }

  /**
   * Requires a normal group (type 1 or 2) and serviceType 2.
   */
  public boolean isPrivateGroup() {
    return isNormalGroup() && 2 == serviceType;
  }

  public boolean isShutUp() {
    return shutUp;
  }

  public boolean isClassGroup() {
    return groupType == 2;
  }

  public boolean isVip() {
    return 1 == vip;
  }

  public boolean isActiveShadowOff() {
    return 0 == activeShadow;
  }

  public String getGid() {
    return gid;
  }

  public int getMemberCount() {
    return memberCount;
  }

  /**
   * With no list, a fresh empty list is returned on each call, so anything added to it is not kept
   * on this object.
   */
  public ArrayList<UserInfo2> getMembers() {
    return null == members ? new ArrayList<UserInfo2>() : members;
  }

  public String getName() {
    return name;
  }

  public long getUid() {
    return uid;
  }

  /**
   * The argument must not be null, since its methods are called directly. With an inline "members"
   * array, memberCount comes from that array. Otherwise members are loaded from the file and
   * memberCount is then replaced by "cn" (0 when absent), so the stored count wins over the file's
   * list size. quiet, ismember and authclassurl keep their current values when absent.
   */
  public GroupInfo parseFromJson(JSONObject json) {
    parseInfo(json.optJSONObject("info"));
    quiet = json.optBoolean("quiet", quiet);
    if (json.has("members")) {
      parseMembers(json.optJSONArray("members"));
    } else {
      loadMembersFromFile();
      this.memberCount = json.optInt("cn", 0);
    }

    isMember = json.optBoolean("ismember", isMember);
    authClassUrl = json.optString("authclassurl", authClassUrl);
    return this;
  }
}
