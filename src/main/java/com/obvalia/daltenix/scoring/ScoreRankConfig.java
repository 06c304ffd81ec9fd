/*
 * Keeps the list of score bands (RankLevel) that maps a recording score to a rank. A lazily
 * created singleton fills the list from a built-in JSON table. fetchConfig later replaces it with
 * the server's copy through the same parseConfig path, which also preloads voice files and, for
 * local evaluation, pictures. Lookups scan the list in order, so the first matching band wins when
 * ranges overlap.
 */
package com.obvalia.daltenix.scoring;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.config.AppConfig;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.DalteNixConfig;
import com.obvalia.daltenix.base.model.RankLevel;

import app.net.ApiClient;
import app.util.DiskCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRankConfig {
    /**
     * Kept in JSON order, which findRecord and hasRecord depend on.
     */
    private List<RankLevel> records;
    private static ScoreRankConfig instance;

    /**
     * Defaults are loaded here so lookups work before fetchConfig returns or when it fails.
     */
    private ScoreRankConfig() {
        records = new ArrayList<>();
        loadDefaultConfig();
    }

    private void syncRecords(List<RankLevel> records) {
        for (RankLevel item : records) {
            AppHolder.getInstance().getCacheManager().preload(item.getPicUri(), null);
        }
    }

    public static ScoreRankConfig getInstance() {
        if (instance == null) {
            instance = new ScoreRankConfig();
        }
        return instance;
    }

    private void loadDefaultConfig() {
        if (records != null) {
            try {
                // The built-in table has four bands with ranks -1, 1, 2 and 3 over scores 0–30,
                // 0–79, 80–99 and 100–100, so the first two overlap. saveConfig is false, so no
                // voice file is preloaded.
                parseConfig("[{\"rank\":-1,\"picuri\":\"http://b00.cdn.example/0/img/3e/57/357b69e07e2ffd941889a7054470\",\"voiceuri\":\"http://b00.cdn.example/0/aud/9e/c9/d2fb878a9caf9c2baf4d64800dae\",\"color\":\"#416472\",\"startscore\":0,\"endscore\":30},{\"rank\":1,\"picuri\":\"http://b00.cdn.example/0/img/46/02/aaa69d286752b3b8e53c9a3d0f42\",\"voiceuri\":\"http://b00.cdn.example/0/aud/f0/2b/2770385df7a2ea5be4386a6032e6\",\"color\":\"#f15f2d\",\"startscore\":0,\"endscore\":79},{\"rank\":2,\"picuri\":\"http://b00.cdn.example/0/img/c4/ee/0709120fd5676300394f7cb0d8fc\",\"voiceuri\":\"http://b00.cdn.example/0/aud/a6/06/55ac0da0ce29378f62cdbe59d8c4\",\"color\":\"#d96c00\",\"startscore\":80,\"endscore\":99},{\"rank\":3,\"picuri\":\"http://b00.cdn.example/0/img/96/a0/e1578d077f57c2e5d2bb9a70001d\",\"voiceuri\":\"http://b00.cdn.example/0/aud/9c/b2/6b6c3439d6a6a170fd289cb09705\",\"color\":\"#a04920\",\"startscore\":100,\"endscore\":100}]", false);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Replaces records with the entries in configText, skipping any that aren't objects. A null
     * text returns and keeps the old list; text that isn't a JSON array throws before the list is
     * cleared.
     */
    private void parseConfig(String configText, boolean saveConfig) throws JSONException {
        if (configText == null) {
            return;
        }
        JSONArray array = new JSONArray(configText);
        records.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            RankLevel record = new RankLevel();
            record.parse(object);
            // Voice files are only fetched for server configs, and only when the disk cache has
            // none for that URI.
            if (saveConfig && DiskCacheManager.getInstance().getVoiceFile(record.getVoiceUri()) == null) {
                DiskCacheManager.getInstance().preload(record.getVoiceUri());
            }
            records.add(record);
        }
        if (DalteNixConfig.isLocalEvaluate()) {
            syncRecords(records);
        }
    }

    /**
     * Read from AppConfig with a default of 0, not from the bands.
     */
    public int getMinScore() {
        return AppConfig.getInstance().getIntOrDefault("record_min_score", 0);
    }

    public void fetchConfig() {
        JSONObject params = new JSONObject();
        try {
            params.put("configkey", "DALTENIX_RECORD_SCORE_CONFIG");
        } catch (JSONException e) {
        }
        ApiClient.request("/ugc/daltenix/common/config/get", params, new
                HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        HttpClient.HttpResult result = task.response;
                        if (result.success) {
                            JSONObject ent = result.data.optJSONObject("ent");
                            if (ent != null) {
                                // optString gives "" for a missing configtext, which fails to
                                // parse, so the catch empties the list and findRecord returns null
                                // until a later fetch succeeds. A failed request or a missing
                                // "ent" keeps the current list.
                                String configtext = ent.optString("configtext");
                                try {
                                    parseConfig(configtext, true);
                                } catch (JSONException e) {
                                    records.clear();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * With blockedIfCanBlock, an unranked band covering the score is preferred. Otherwise, or if
     * none matches, the first ranked band covering it is returned, and null if none does.
     */
    public RankLevel findRecord(int score, boolean blockedIfCanBlock) {
        if (blockedIfCanBlock) {
            for (RankLevel record : records) {
                if (record.isUnranked() && record.isScoreInRange(score)) {
                    return record;
                }
            }
        }
        for (RankLevel record : records) {
            if (record.isScoreInRange(score) && !record.isUnranked()) {
                return record;
            }
        }
        return null;
    }

    /**
     * Looks only at unranked bands, like the first loop of findRecord.
     */
    public boolean hasRecord(int score) {
        for (RankLevel record : records) {
            if (record.isUnranked() && record.isScoreInRange(score)) {
                return true;
            }
        }
        return false;
    }
}
