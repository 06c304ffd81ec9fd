/*
 * Caches user profiles by id in memory, loads them from a GBK JSON file in the user directory, and
 * fetches missing or stale ones from the profile endpoint. Only ids in memberIds are written to
 * disk; members may also hold unsaved entries. A lookup of an unknown id returns a placeholder and
 * starts a fetch. The fetch result goes through updateMember with caching on, which marks the id
 * for saving. Changes are batched: scheduleSave posts one main-thread task that saves and then
 * notifies listeners.
 */
package app.chat.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import account.AccountManager;
import app.notify.RequestManager;
import app.picture.UserInfo2;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.StorageManager;

public class MemberInfoManager {

    public interface MemberChangeListener {
        void onMembersChanged();
    }

    private static volatile MemberInfoManager s;

    public static MemberInfoManager getInstance() {
        if (s == null) {
            synchronized (MemberInfoManager.class) {
                if (s == null) {
                    s = new MemberInfoManager();
                }
            }
        }
        return s;
    }

    public static MemberInfoManager instance() {
        return getInstance();
    }

    /**
     * True while a save-and-notify task is posted; changes made before it runs are covered by that
     * same task.
     */
    private boolean notifyScheduled;
    private Handler handler;

    private final HashMap<Long, UserInfo2> members = new HashMap<>();
    /**
     * Ids with a profile fetch in flight, used to drop duplicate requests; an id leaves this set
     * when its response arrives, whether it succeeded or not.
     */
    private final HashSet<Long> requestedUserIds = new HashSet<>();
    /**
     * Ids whose profiles save writes to the file; entries in members without an id here stay in
     * memory only.
     */
    private final HashSet<Long> memberIds = new HashSet<>();
    private final CopyOnWriteArrayList<MemberChangeListener> listeners = new CopyOnWriteArrayList<>();
    public MemberInfoManager() {
        // Binds to the main looper so the posted save and the listener callbacks run on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());
        load();
    }

    private String getCacheFilePath() {
        return StorageManager.getInstance().getUserDir() + "MemberInfoManager.dat";
    }

    /**
     * The account category picks the self id used by getSelf: category 2 gives id 2, anything else
     * gives id 1.
     */
    private boolean isCurrentRole() {
        return AccountManager.getInstance().getCategory() == 2;
    }

    private void load() {
        JSONObject joCache = FileUtil.readJsonObject(new File(getCacheFilePath()), "GBK");
        if (joCache == null) {
            return;
        }

        JSONArray members = joCache.optJSONArray("members");
        if (members == null) {
            return;
        }

        for (int i = 0; i < members.length(); ++i) {
            JSONObject temp = members.optJSONObject(i);
            if (temp != null) {
                UserInfo2 info = new UserInfo2().parse(temp);
                // Every profile read from the file is also marked for saving, so it survives the
                // next save.
                this.members.put(info.id(), info);
                memberIds.add(info.id());
            }
        }
    }

    private void notifyListeners() {
        for (MemberChangeListener listener : listeners) {
            listener.onMembersChanged();
        }
    }

    private void scheduleSave() {
        if (notifyScheduled) {
            return;
        }

        notifyScheduled = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Saves before notifying and clears the flag last, so any change made inside a
                // listener schedules a new task.
                save();
                notifyListeners();
                notifyScheduled = false;
            }
        });
    }

    private void save() {
        JSONObject ret = new JSONObject();
        JSONArray membs = new JSONArray();
        try {
            for (UserInfo2 info : members.values()) {
                if (memberIds.contains(info.id())) {
                    membs.put(info.toJson());
                }
            }
            ret.put("members", membs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtil.writeJsonObject(ret, new File(getCacheFilePath()), "GBK");
    }

    /**
     * Fetches every cached member again, so their info is brought up to date.
     */
    public void refresh() {
        // Iterates over a snapshot, so ids added to memberIds meanwhile are not visited in this
        // pass.
        for (Long userId : new ArrayList<>(memberIds)) {
            fetchUser(userId);
        }
    }

    private void fetchUser(final long userId) {
        if (0L == userId) {
            return;
        }
        // HashSet.add returns false when a fetch for this id is already pending, so at most one
        // request per id is in flight.
        if (!requestedUserIds.add(userId)) {
            return;
        }

        JSONObject request = new JSONObject();
        try {
            request.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestManager.getInstance().newRequest("/profile/stu/other", request, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // Removed first, so a failed fetch can be retried by the next lookup.
                requestedUserIds.remove(userId);
                HttpClient.HttpResult ret = task.response;
                if (ret.success) {
                    JSONObject userInfo = ret.data.optJSONObject("user_info");
                    if (userInfo != null) {
                        UserInfo2 info = new UserInfo2().parse(userInfo);
                        updateMember(info, true);
                    }
                }
            }
        });
    }

    public void addMember(UserInfo2 info) {
        // Never overwrites an existing entry and does not add the id to memberIds, so the profile
        // is not saved unless another path marks it.
        if (!members.containsKey(info.id())) {
            members.put(info.id(), info);
            scheduleSave();
        }
    }

    public UserInfo2 getMember(long userId) {
        UserInfo2 info = members.get(userId);
        if (info == null) {
            // The placeholder is not stored, so repeated calls return new placeholders until the
            // fetch lands. The fetch itself is deduplicated.
            info = new UserInfo2(userId);
            fetchUser(info.id());
        }
        return info;
    }

    /**
     * Same lookup as getMember: an unknown id gives a placeholder and starts a fetch.
     */
    public UserInfo2 getMemberInfo(long userId) {
        return getMember(userId);
    }

    /**
     * Same lookup as getMember.
     */
    public UserInfo2 get(long userId) {
        return getMember(userId);
    }

    /**
     * Same lookup as getMember.
     */
    public UserInfo2 getUserInfo(long userId) {
        return getMember(userId);
    }

    public UserInfo2 getSelf() {
        // Unlike getMember, the self placeholder is stored in members, though not marked for
        // saving.
        UserInfo2 info = members.get(isCurrentRole() ? 2L : 1L);
        if (info == null) {
            info = new UserInfo2(isCurrentRole() ? 2L : 1L, "", "", "", 1);
            members.put(info.id(), info);
        }
        // Re-fetches whenever the avatar string is empty, not just when the entry was missing.
        if (TextUtils.isEmpty(info.avatarStr())) {
            fetchUser(info.id());
        }
        return info;
    }

    public void addListener(MemberChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * 更新用户缓存信息
     */
    public void updateMember(UserInfo2 info, boolean cache) {
        if (info == null) {
            return;
        }

        if (cache) {
            // Marks the id even when nothing else changes, so it is included in the next save
            // triggered by any update.
            memberIds.add(info.id());
        }

        UserInfo2 old = members.get(info.id());
        if (old != null) {
            if (!old.isSameTo(info)) {
                // Updates the existing object in place, so callers holding it see the new data. A
                // save is scheduled only when isSameTo reports a difference.
                old.copy(info);
                scheduleSave();
            }
        } else {
            members.put(info.id(), info);
            scheduleSave();
        }
    }

    /**
     * Keeps the profile in memory only; it reaches the file only if its id is already in
     * memberIds.
     */
    public void updateMemberCache(UserInfo2 info) {
        updateMember(info, false);
    }

    /**
     * Same as updateMemberCache: memory only, unless the id is already marked for saving.
     */
    public void update(UserInfo2 info) {
        updateMemberCache(info);
    }
}
