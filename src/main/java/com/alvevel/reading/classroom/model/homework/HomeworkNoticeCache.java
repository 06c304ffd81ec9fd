/*
 * Keeps per-homework dialog state across app runs in a JSON file under the storage data directory.
 * The constructor loads two maps keyed by id: assign notices with long values and invite notices
 * with int values. shouldShowInvite and markInvited change the invite map in memory only. Nothing
 * reaches disk until save writes both maps back.
 */
package com.alvevel.reading.classroom.model.homework;

import androidx.collection.LongSparseArray;

import com.obvalia.utils.FileUtil;
import com.obvalia.utils.StorageManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkNoticeCache {

    /**
     * Each entry's id and value round-trip through the assign_notice array in the file.
     */
    private LongSparseArray<Long> assignNotices = new LongSparseArray<>();
    /**
     * Per work id: -1 once the invite has been offered, 1 after markInvited.
     */
    private LongSparseArray<Integer> inviteNotices = new LongSparseArray<>();

    public HomeworkNoticeCache() {
        load();
    }

    private String getCacheFile() {
        return StorageManager.instance().getDataDir() + "homeworkdlg.dat";
    }

    private void load() {

        assignNotices.clear();
        inviteNotices.clear();

        // When no JSON object is read, both maps stay empty.
        JSONObject jCache = FileUtil.readJsonObject(new File(getCacheFile()), "UTF-8");


        if (jCache == null) {
            return;
        }

        try {
            // getJSONArray throws when assign_notice is absent, and the catch then skips the
            // invite section as well.
            JSONArray jAssign = jCache.getJSONArray("assign_notice");
            JSONObject jOne;
            for (int i = 0; i < jAssign.length(); i++) {
                jOne = jAssign.optJSONObject(i);
                if (jOne != null) {
                    assignNotices.put(jOne.optLong("id"), jOne.optLong("value"));
                }
            }

            JSONArray jInvite = jCache.optJSONArray("invite_notice");
            for (int i = 0; i < jInvite.length(); i++) {
                jOne = jInvite.optJSONObject(i);
                if (jOne != null) {
                    inviteNotices.put(jOne.optLong("id"), jOne.optInt("value"));
                }
            }
        } catch (JSONException ignored) {
        }
    }

    // The first query marks the invite as shown (-1); later ones are true only after markInvited
    public boolean shouldShowInvite(long workId) {
        // Example: the first call for work 7 stores -1 and returns true, a second call returns
        // false, and after markInvited(7) it returns true.
        if (inviteNotices.get(workId) == null) {
            inviteNotices.put(workId, -1);
            return true;
        }

        return inviteNotices.get(workId) != -1;
    }

    /**
     * Rebuilds the whole file from both maps; a JSON error is printed and the partly built object
     * is still written.
     */
    public void save() {
        JSONObject jCache = new JSONObject();

        try {
            JSONArray jAssigns = new JSONArray();

            for (int i = 0; i < assignNotices.size(); i++) {
                JSONObject jOne = new JSONObject();
                jOne.put("id", assignNotices.keyAt(i));
                jOne.put("value", assignNotices.valueAt(i));
                jAssigns.put(jOne);
            }
            jCache.put("assign_notice", jAssigns);

            // The variable is reused for the invite array, since the assign array is already
            // stored in jCache.
            jAssigns= new JSONArray();

            for (int i = 0; i < inviteNotices.size(); i++) {
                JSONObject jOne = new JSONObject();
                jOne.put("id", inviteNotices.keyAt(i));
                jOne.put("value", inviteNotices.valueAt(i));
                jAssigns.put(jOne);
            }
            jCache.put("invite_notice", jAssigns);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        FileUtil.writeJsonObject(jCache, new File(getCacheFile()), "UTF-8");
    }

    /**
     * Overwrites any -1, so shouldShowInvite for this id returns true from now on, and after save
     * across runs as well.
     */
    public void markInvited(long workId) {
        inviteNotices.put(workId, 1);
    }
}
