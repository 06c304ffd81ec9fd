/*
 * Caches GroupInfo per dialog id for the current account, persists the map as GBK-encoded JSON in
 * a uid-named file, and reloads it when the account's path changes; a shared default file is read
 * when the user file is absent. Replies to member and profile requests merge into existing entries
 * or add new ones, while the setters change a group only if it is cached. Each change goes through
 * scheduleSave, which posts one main-thread task that writes the groups, has each group save its
 * members, and then calls every GroupChangeListener. Per-id in-flight sets stop duplicate member
 * and profile requests.
 */
package app.message.group;

import android.os.Handler;
import android.os.Looper;

import account.AccountManager;
import app.picture.UserInfo2;
import app.chat.group.BusinessScore;
import app.chat.group.GroupInfo;
import app.chat.message.MemberInfoManager;
import app.notify.RequestManager;

import com.obvalia.network.HttpClient.HttpResult;
import com.obvalia.network.HttpTask;
import com.obvalia.network.HttpTask.TaskFinishListener;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.toast.ToastManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed
     * object.
     */
    private static volatile GroupManager instance;
    /**
     * Keyed by dialog id; entries read from file with a dialog id of 0 or less are skipped.
     */
    private final HashMap<Long, GroupInfo> groups;
    private CopyOnWriteArrayList<GroupChangeListener> listeners;
    /**
     * Dialog ids with a request in flight; an id is removed when its reply arrives, whether the
     * request succeeded or not.
     */
    private HashSet<Long> loadingProfiles, loadingMembers;
    /**
     * True from posting a save until that task finishes, so changes made in between share one
     * write.
     */
    private boolean saving;
    private Handler handler;
    /**
     * Path of the account whose groups are loaded; getInstance compares it with the current path
     * to detect an account switch.
     */
    private String loadedPath;

    private GroupManager() {
        this.groups = new HashMap<>();
        this.listeners = new CopyOnWriteArrayList<>();
        this.loadingProfiles = new HashSet<>();
        this.loadingMembers = new HashSet<>();
        handler = new Handler(Looper.getMainLooper());

        loadedPath = getUserFilePath();
        load();
    }

    /**
     * The uid comes before the name here; for example, uid 7 gives the root dir followed by
     * "7GroupManager.dat".
     */
    private String getUserFilePath() {
        return StorageManager.getInstance().getRootDir() + AccountManager.getInstance().getUid() + "GroupManager.dat";
    }

    private String getDefaultFilePath() {
        return StorageManager.getInstance().getRootDir() + "GroupManager.dat";
    }

    /**
     * Creation uses double-checked locking on the class, and an account switch is rechecked inside
     * the lock so that only one thread clears and reloads. Listeners and the in-flight sets
     * survive the switch.
     */
    public static GroupManager getInstance() {
        if (instance == null) {
            synchronized (GroupManager.class) {
                if (instance == null) {
                    instance = new GroupManager();
                }
            }
        } else if (!instance.loadedPath.equals(instance.getUserFilePath())) {
            synchronized (GroupManager.class) {
                if (!instance.loadedPath.equals(instance.getUserFilePath())) {
                    instance.groups.clear();
                    instance.loadedPath = instance.getUserFilePath();
                    instance.load();
                }
            }
        }
        return instance;
    }

    private void load() {
        if (new File(getUserFilePath()).exists()) {
            loadFromFile(getUserFilePath());
        } else {
            loadFromFile(getDefaultFilePath());
        }
    }

    /**
     * Entries whose dialog id is not positive are dropped, so a blank record never enters the map.
     */
    private void loadFromFile(String path) {
        JSONObject jsonObject = FileUtil.readJson(new File(path), "GBK");
        if (jsonObject == null) {
            return;
        }
        JSONArray groupsArray = jsonObject.optJSONArray("groups");
        if (groupsArray == null) {
            return;
        }
        for (int i = 0; i < groupsArray.length(); i++) {
            JSONObject item = groupsArray.optJSONObject(i);
            if (item != null) {
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.parseFromJson(item);
                if (groupInfo.getDialogId() > 0) {
                    this.groups.put(groupInfo.getDialogId(), groupInfo);
                }
            }
        }
    }

    private void notifyListeners() {
        for (GroupChangeListener onGroupChanged : this.listeners) {
            onGroupChanged.onGroupChanged();
        }
    }

    /**
     * Only the first change while a save is pending posts a task; the task reads the map when it
     * runs, so it includes later changes.
     */
    private void scheduleSave() {
        if (this.saving) {
            return;
        }
        this.saving = true;
        this.handler.post(new Runnable() {
            public void run() {
                saveToFile();
                notifyListeners();
                saving = false;
            }
        });
    }

    /**
     * Besides writing the groups file, each group writes its own members through
     * saveMembersToFile, so any single change rewrites every cached group's member data.
     */
    private void saveToFile() {
        JSONObject jsonObject = new JSONObject();
        JSONArray groupsArray = new JSONArray();
        try {
            for (GroupInfo groupInfo : this.groups.values()) {
                groupsArray.put(groupInfo.toSaveJson());
                groupInfo.saveMembersToFile();
            }
            jsonObject.put("groups", groupsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtil.writeJson(jsonObject, new File(getUserFilePath()), "GBK");
    }

    /**
     * Unknown ids are ignored and no save is scheduled; the setters below follow the same rule.
     */
    public void setGroupMuted(long dialogId, boolean quiet) {
        if (this.groups.containsKey(Long.valueOf(dialogId))) {
            this.groups.get(Long.valueOf(dialogId)).setQuiet(quiet);
            scheduleSave();
        }
    }

    public interface GroupChangeListener {
        void onGroupChanged();
    }

    public void removeListener(GroupChangeListener groupChangeListener) {
        this.listeners.remove(groupChangeListener);
    }

    /**
     * A throwaway parse finds the dialog id first. An existing entry is then updated in place with
     * parseInfo, so references held elsewhere see the change, while a new id stores the freshly
     * parsed object.
     */
    public void updateGroup(JSONObject jsonObject) {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.parseInfo(jsonObject);
        if (!this.groups.containsKey(Long.valueOf(groupInfo.getDialogId()))) {
            this.groups.put(groupInfo.getDialogId(), groupInfo);
        } else {
            this.groups.get(Long.valueOf(groupInfo.getDialogId())).parseInfo(jsonObject);
        }
        scheduleSave();
    }

    /**
     * Never returns null. An unknown id gives a new, unstored GroupInfo, so changes made to it are
     * not kept, and callers test its dialog id against 0 to spot this case.
     */
    public GroupInfo getGroup(long dialogId) {
        GroupInfo groupInfo = this.groups.get(dialogId);
        if (groupInfo == null) {
            return new GroupInfo();
        }
        return groupInfo;
    }

    public interface MembersLoadedCallback {
        void onLoaded();
    }

    /**
     * Overload without a completion callback.
     */
    public void requestMembers(long dialogId) {
        requestMembers(dialogId, null);
    }

    /**
     * Dialog id 0 and ids already loading are ignored, and in that case the callback is never
     * called.
     */
    public void requestMembers(final long dialogId, final MembersLoadedCallback membersLoadedCallback) {
        if (dialogId != 0 && !this.loadingMembers.contains(Long.valueOf(dialogId))) {
            this.loadingMembers.add(Long.valueOf(dialogId));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dialogid", dialogId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestManager.getInstance().newRequest("/im/group/member", jsonObject, new TaskFinishListener() {
                public void onTaskFinish(HttpTask httpTask) {
                    // Cleared first, so any reply, success or failure, allows a later request for
                    // this id.
                    loadingMembers.remove(Long.valueOf(dialogId));
                    HttpResult httpResult = httpTask.response;
                    if (httpResult.success) {
                        GroupInfo groupInfo = new GroupInfo();
                        groupInfo.parseFromJson(httpResult.data);
                        // Merges into the existing entry keyed by the reply's dialog id; otherwise
                        // the new object is stored.
                        if (!groups.containsKey(groupInfo.getDialogId())) {
                            groups.put(groupInfo.getDialogId(), groupInfo);
                        } else {
                            groups.get(groupInfo.getDialogId()).parseFromJson(httpResult.data);
                        }
                        // Looks up by the requested dialogId; if the reply's dialog id differs,
                        // nothing is changed here.
                        setGroupFlagThree(dialogId, true);
                        scheduleSave();
                    } else if (2 == httpResult.errorCode) {
                        requestProfile(dialogId, true);
                    } else {
                        ToastManager.showShort(httpResult.getErrorMessage());
                    }
                    // The callback runs after every reply, whatever its outcome.
                    if (membersLoadedCallback != null) {
                        membersLoadedCallback.onLoaded();
                    }
                }
            });
        }
    }

    /**
     * Unlike requestMembers, this does not filter out dialog id 0. showError controls only the
     * failure toast.
     */
    public void requestProfile(final long dialogId, final boolean showError) {
        if (!this.loadingProfiles.contains(Long.valueOf(dialogId))) {
            this.loadingProfiles.add(Long.valueOf(dialogId));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("dialogid", dialogId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestManager.getInstance().newRequest("/im/group/profileask", jsonObject, new TaskFinishListener() {
                public void onTaskFinish(HttpTask httpTask) {
                    loadingProfiles.remove(Long.valueOf(dialogId));
                    HttpResult httpResult = httpTask.response;
                    if (httpResult.success) {
                        GroupInfo groupInfo = new GroupInfo();
                        groupInfo.parseFromJson(httpResult.data);
                        if (groups.containsKey(groupInfo.getDialogId())) {
                            groups.get(groupInfo.getDialogId()).parseFromJson(httpResult.data);
                        } else {
                            groups.put(groupInfo.getDialogId(), groupInfo);
                        }
                        // When admininfo is present, it is passed to MemberInfoManager as a parsed
                        // UserInfo2.
                        if (httpResult.data.has("admininfo")) {
                            MemberInfoManager.getInstance().updateMember(new UserInfo2().parse(httpResult.data.optJSONObject("admininfo")), true);
                        }
                        scheduleSave();
                    } else if (showError) {
                        ToastManager.showShort(httpResult.getErrorMessage());
                    }
                }
            });
        }
    }

    public interface RankCallback {
        void onResult(BusinessScore businessScore);
    }

    /**
     * Not cached and not deduplicated, so each call sends a request. The callback runs only when
     * the reply succeeds and contains ent.info; otherwise it is never called.
     */
    public void requestClassRank(long businessId, final RankCallback rankCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bussid", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestManager.getInstance().newRequest("/ugc/homework/class/rank/get", jsonObject, new TaskFinishListener() {
            public void onTaskFinish(HttpTask httpTask) {
                HttpResult httpResult = httpTask.response;
                if (httpResult.success) {
                    JSONObject ent = httpResult.data.optJSONObject("ent");
                    if (ent != null) {
                        JSONObject info = ent.optJSONObject("info");
                        if (info != null) {
                            BusinessScore businessScore = new BusinessScore();
                            businessScore.parseFromJson(info);
                            if (rankCallback != null) {
                                rankCallback.onResult(businessScore);
                            }
                        }
                    }
                }
            }
        });
    }

    public void addListener(GroupChangeListener groupChangeListener) {
        this.listeners.add(groupChangeListener);
    }

    public void setGroupFast(long dialogId, boolean fast) {
        if (this.groups.containsKey(Long.valueOf(dialogId))) {
            this.groups.get(Long.valueOf(dialogId)).setFast(fast);
            scheduleSave();
        }
    }

    public void setGroupShutUp(long dialogId, boolean shutUp) {
        if (this.groups.containsKey(Long.valueOf(dialogId))) {
            this.groups.get(Long.valueOf(dialogId)).setShutUp(shutUp);
            scheduleSave();
        }
    }

    public void setGroupName(long dialogId, String name) {
        if (this.groups.containsKey(Long.valueOf(dialogId))) {
            this.groups.get(Long.valueOf(dialogId)).setName(name);
            scheduleSave();
        }
    }

    public void setGroupNotice(long dialogId, String sign) {
        if (this.groups.containsKey(Long.valueOf(dialogId))) {
            this.groups.get(Long.valueOf(dialogId)).setSign(sign);
            scheduleSave();
        }
    }

    /**
     * Uses a null check instead of containsKey, with the same effect for stored entries;
     * requestMembers calls it after a successful reply.
     */
    public void setGroupFlagThree(long dialogId, boolean isMember) {
        GroupInfo groupInfo = this.groups.get(Long.valueOf(dialogId));
        if (groupInfo != null) {
            groupInfo.setMemberAndCount(isMember);
            scheduleSave();
        }
    }
}
