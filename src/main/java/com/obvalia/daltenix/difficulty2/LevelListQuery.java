/*
 * Pages through the book list for one difficulty level, adding filter, difficulty, book type,
 * version and page size to each request. Each response's extension block adds to sets of read and
 * published book ids and to a map of difficulty details. parseItem reads these to set the read and
 * record bubbles and the common info on every parsed book. A static map shares one query per
 * difficulty, and markRead and markPublished flip bubbles on items already loaded.
 */
package com.obvalia.daltenix.difficulty2;

import com.alvevel.business.util.JsonUtil;
import com.obvalia.daltenix.newpicturebook.allbook.model.DifficultyInfoV2;
import com.obvalia.daltenix.newpicturebook.model.BookInfo;

import app.net.ApiQuery;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelListQuery extends ApiQuery<BookInfo> {
    private final HashSet<Long> publishIds = new HashSet<>();
    private final HashSet<Long> readIds = new HashSet<>();
    private final HashMap<Long, DifficultyInfoV2> difficultyInfos = new HashMap<>();

    private long difficulty;
    private int filter;
    private int bookType;
    private boolean useLargePage;

    /**
     * Shared registry keyed by difficulty; register keeps the first query for a key and ignores
     * later ones until clearCache empties it.
     */
    private static HashMap<Long, LevelListQuery> instances = new HashMap<>();

    public LevelListQuery(int bookType, long difficulty, boolean useLargePage) {
        this.bookType = bookType;

        this.difficulty = difficulty;
        this.useLargePage = useLargePage;
    }

    public static void clearCache() {
        instances.clear();
    }

    public static LevelListQuery getByDifficulty(long difficulty) {
        return instances.get(difficulty);
    }

    private boolean isRead(long bookId) {
        return readIds.contains(bookId);
    }

    private boolean isPublished(long bookId) {
        return publishIds.contains(bookId);
    }

    public static void register(long difficulty, LevelListQuery query) {
        if (!instances.containsKey(difficulty)) {
            instances.put(difficulty, query);
        }
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.putOpt("filter", this.filter);
        body.putOpt("difficulty", this.difficulty);
        // Any book type other than 0 is sent as 3; for example, bookType 1 and bookType 2 both
        // send 3.
        body.putOpt("booktype", this.bookType == 0 ? 0 : 3);
        body.put("version", 1);
        body.put("limit", useLargePage ? 20 : 18);
    }

    public int getFilter() { return this.filter; }

    @Override
    protected BookInfo parseItem(JSONObject json) {
        // The bubble flags come from id sets that grow with each parsed extension; nothing in this
        // class removes entries, so ids from earlier pages still count.
        BookInfo info = JsonUtil.fromJson(json.toString(), BookInfo.class);
        info.readbubble = isRead(info.bookid);
        info.recordbubble = isPublished(info.bookid);
        info.commoninfo = difficultyInfos.get(info.bookid);
        return info;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/level/list";
    }

    public boolean setFilter(int filter) {
        // Reloads when the filter changes or when nothing is loaded yet, cancelling any running
        // query before the refresh; for example, with filter 0 and five items, setFilter(0) does
        // nothing and returns false.
        if (this.filter != filter || this.itemCount() == 0) {
            this.filter = filter;
            cancelQuery();
            refresh();
            return true;
        }

        return false;
    }

    @Override
    protected void parseExtension(JSONObject extensions) {
        super.parseExtension(extensions);
        JSONArray readids = extensions.optJSONArray("readids");
        if (readids != null && readids.length() > 0) {
            int size = readids.length();
            for (int i = 0; i < size; ++i) {
                this.readIds.add(readids.optLong(i));
            }
        }

        JSONArray publishids = extensions.optJSONArray("publishids");
        if (publishids != null && publishids.length() > 0) {
            int size = publishids.length();
            for (int i = 0; i < size; ++i) {
                this.publishIds.add(publishids.optLong(i));
            }
        }

        // Each detail object is stored under its difficulty field, so a later entry with the same
        // difficulty replaces the earlier one.
        JSONArray jsonDifficultyInfos = extensions.optJSONArray("difficultyinfos");
        if (jsonDifficultyInfos != null && jsonDifficultyInfos.length() > 0) {
            int cnt = jsonDifficultyInfos.length();
            for (int i = 0; i < cnt; i++) {
                DifficultyInfoV2 info = JsonUtil.fromJson(jsonDifficultyInfos.optJSONObject(i).toString(), DifficultyInfoV2.class);
                this.difficultyInfos.put(info.difficulty, info);
            }
        }
    }

    /**
     * Sets the read bubble on the first matching item that does not have it yet and returns true;
     * false means no matching item changed. markPublished works the same way for the record
     * bubble.
     */
    public boolean markRead(long bookId) {
        for (BookInfo item : mItems) {
            if (item.bookid == bookId) {
                if (!item.readbubble) {
                    item.readbubble = true;
                    return true;
                }
            }
        }
        return false;
    }

    public boolean markPublished(long bookId) {
        for (BookInfo item : mItems) {
            if (item.bookid == bookId) {
                if (!item.recordbubble) {
                    item.recordbubble = true;
                    return true;
                }
            }
        }
        return false;
    }
}
