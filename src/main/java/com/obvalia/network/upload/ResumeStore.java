/*
 * Holds resume records in memory and writes the whole list to a JSON file under the storage root.
 * The constructor loads that file. saveRecord replaces the record with the same path and rewrites
 * the file. removeRecord drops the first match and rewrites the file only if one was found.
 * findRecord returns the first record whose path matches. The three public methods are
 * synchronized on the store.
 */
package com.obvalia.network.upload;

import android.content.Context;

import com.obvalia.utils.FileUtil;
import com.obvalia.utils.StorageManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责持久化断点信息
 * */
public class ResumeStore {

    /**
     * Saved under the JSON keys path, uploadId, bsize and index.
     */
    public static class ResumeRecord {
        public String path;
        public int blockSize;
        public int index;
        public long uploadId;
    }

    private ArrayList<ResumeRecord> records = new ArrayList<>();
    private String filePath;


    public ResumeStore(Context context) {
        context.getApplicationContext();
        this.filePath = resumeFilePath();
        load();
    }

    /**
     * The file name is appended directly to the root path; no separator is added here.
     */
    private String resumeFilePath() {
        String rootPath = StorageManager.getInstance().getRootPath();
        return rootPath + "file_upload_resume.dat";
    }

    private void load() {
        String filePath = this.filePath;
        JSONObject jsonObject = FileUtil.readJsonFile(new File(filePath), "utf-8");
        // A null result from readJsonFile leaves the list empty.
        if (jsonObject == null) {
            return;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject unitJson = jsonArray.optJSONObject(i);
            ResumeRecord record = new ResumeRecord();

            // The opt getters give 0 or an empty string for absent keys instead of throwing.
            record.uploadId = unitJson.optLong("uploadId");
            record.path = unitJson.optString("path");
            record.blockSize = unitJson.optInt("bsize");
            record.index = unitJson.optInt("index");

            records.add(record);
        }
    }

    /**
     * Rewrites the whole file from the list. A JSON error is only logged, and then the file is not
     * written.
     */
    private void save() {
        String filePath = this.filePath;
        try {
            JSONArray unitsJson = new JSONArray();
            for (ResumeRecord u : records) {
                JSONObject unitJson = new JSONObject();
                unitJson.put("path", u.path);
                unitJson.put("uploadId", u.uploadId);
                unitJson.put("bsize", u.blockSize);
                unitJson.put("index", u.index);
                unitsJson.put(unitJson);
            }
            JSONObject json = new JSONObject();
            json.put("list", unitsJson);

            FileUtil.writeJsonFile(json, new File(filePath), "utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveRecord(ResumeRecord record) {
        // Breaking out right after remove stops the loop from iterating a list that has just
        // changed.
        for (ResumeRecord u : records) {
            if (record.path.equals(u.path)) {
                records.remove(u);
                break;
            }
        }

        // Appended at the end; together with the removal above, this keeps at most one record per
        // path.
        records.add(record);
        save();
    }

    public synchronized ResumeRecord findRecord(String path) {
        for (ResumeRecord u : records) {
            if (u.path.equals(path)) {
                return u;
            }
        }
        return null;
    }

    public synchronized void removeRecord(String path) {
        // Only the first match is removed, and the file is rewritten only when something was
        // removed.
        for (ResumeRecord u : records) {
            if (path.equals(u.path)) {
                records.remove(u);
                save();
                break;
            }
        }
    }
}
