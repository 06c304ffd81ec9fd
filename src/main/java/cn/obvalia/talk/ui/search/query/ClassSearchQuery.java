/*
 * Queries the server path given at construction for groups, parsing each returned item into a
 * GroupInfo. The current keyword is added to each request body. Alongside the items, a ranks array
 * in the response is read into a map keyed by bussid, which the list adapter looks up per dialog
 * id. search sets the keyword and refreshes the query.
 */
package cn.obvalia.talk.ui.search.query;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.chat.group.BusinessScore;
import app.chat.group.GroupInfo;
import app.net.ApiQuery;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassSearchQuery extends ApiQuery<GroupInfo> {
    /**
     * Holds the scores parsed from the latest responses. It is read by getRankInfo and written
     * only in parseExtension, and is emptied on each search.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Long, BusinessScore> rankMap = new HashMap<>();

    private final String queryPath;

    public ClassSearchQuery(String queryPath) {
        this.queryPath = queryPath;
    }

    private String keyword;

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        // With no keyword set yet, the body carries only the base fields and no key.
        if (!TextUtils.isEmpty(keyword)) {
            body.put("key", keyword);
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return queryPath;
    }

    public BusinessScore getRankInfo(long key) {
        return rankMap.get(key);
    }

    @Override
    protected GroupInfo parseItem(JSONObject object) {
        GroupInfo info = new GroupInfo();
        info.parseFromJson(object);
        return info;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // Clearing before the refresh keeps scores from the previous keyword out of the new
        // results.
        rankMap.clear();
        refresh();
    }

    @Override
    protected void parseExtension(JSONObject json) {
        super.parseExtension(json);
        // A missing or empty ranks array leaves the map unchanged.
        JSONArray array = json.optJSONArray("ranks");
        if (array != null && array.length() > 0) {
            // Entries that are not objects are skipped, and a repeated bussid keeps the later
            // score; the map is cleared when a new search starts.
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    BusinessScore score = new BusinessScore();
                    score.parseFromJson(object);
                    rankMap.put(object.optLong("bussid"), score);
                }
            }
        }
    }
}
