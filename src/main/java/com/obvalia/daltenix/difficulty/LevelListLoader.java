/*
 * Runs a paged book-list query for one difficulty. fillQueryBody adds the filter, difficulty,
 * version and page size. parseExtension reads response-level data: read and published ids, level
 * info, route, explain flag, total count, guide text and the matching difficulty id. parseItem
 * builds each Book2, returns null for VIP books when channel logging is off, attaches the shared
 * level info and marks the book pinned or recommended from the id sets. markRead and markPublished
 * update both the set and the loaded item, and setFilter cancels the current query and refreshes.
 */
package com.obvalia.daltenix.difficulty;

import app.net.ApiQuery;
import app.service.capability.ChannelConfigLocator;

import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.DifficultyLevel;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads level-related book list, including read/published flags and level metadata.
 */
public class LevelListLoader extends ApiQuery<Book2> {

    /**
     * These sets are only ever added to here, so ids stay in them across refreshes and filter
     * changes.
     */
    private final HashSet<Long> publishIds = new HashSet<>();
    private final HashSet<Long> readIds = new HashSet<>();
    /**
     * One BookLevel object is shared by every parsed item. parseExtension updates it in place, so
     * all items see the latest level info.
     */
    private BookLevel levelInfo;
    private String pkRoute;
    private boolean showExplain;
    private long totalBookCount;
    private boolean shortPage;
    private String guideText;
    private int difficulty;
    private int filter;
    private long difficultyId;

    public LevelListLoader(int difficulty, boolean shortPage) {
        this.difficulty = difficulty;
        this.levelInfo = new BookLevel();
        this.shortPage = shortPage;
    }

    private Book2 findItem(long id) {
        int count = this.mItems.size();
        for (int index = 0; index < count; index++) {
            Book2 item = this.mItems.get(index);
            if (item.getBookId() == id) {
                return item;
            }
        }
        return null;
    }

    private boolean isRead(long id) {
        return this.readIds.contains(id);
    }

    private boolean isPublished(long id) {
        return this.publishIds.contains(id);
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.putOpt("filter", this.filter);
        body.putOpt("difficulty", this.difficulty);
        body.put("version", 1);
        // Pages hold 20 books when shortPage is set and 18 otherwise.
        body.put("limit", this.shortPage ? 20 : 18);
    }

    public boolean isShowExplain() {
        return this.showExplain;
    }

    public long getDifficultyId() {
        return this.difficultyId;
    }

    public String getPkRoute() {
        return this.pkRoute;
    }

    public long getTotalBookCount() {
        return this.totalBookCount;
    }

    @Override
    protected Book2 parseItem(JSONObject data) {
        Book2 item = new Book2();
        item.parseJson(data);
        if (item.isVip() && !ChannelConfigLocator.getService().isLogEnabled()) {
            return null;
        }

        item.setBookLevel(this.levelInfo);
        long id = item.getBookId();
        // Pinned reflects the read ids and recommended reflects the published ids known when the
        // item is parsed.
        item.setPinned(isRead(id));
        item.setRecommended(isPublished(id));
        return item;
    }

    @Override
    protected void parseExtension(JSONObject data) {
        super.parseExtension(data);

        JSONArray readArray = data.optJSONArray("readids");
        int index;
        if (readArray != null && readArray.length() > 0) {
            int length = readArray.length();
            for (index = 0; index < length; index++) {
                this.readIds.add(readArray.optLong(index));
            }
        }

        JSONArray publishArray = data.optJSONArray("publishids");
        if (publishArray != null && publishArray.length() > 0) {
            int length = publishArray.length();
            for (index = 0; index < length; index++) {
                this.publishIds.add(publishArray.optLong(index));
            }
        }

        JSONObject levelData = data.optJSONObject("levelinfo");
        this.levelInfo.parseJson(levelData);
        this.pkRoute = data.optString("pkroute");
        this.showExplain = data.optBoolean("isshowexplain");
        // A missing count reads as 0, and the int is widened to long.
        this.totalBookCount = (long) data.optInt("totalbookcn");
        this.guideText = data.optString("guidetext");
        JSONArray difficultyInfos = data.optJSONArray("difficultyinfos");
        if (difficultyInfos != null) {
            // One DifficultyLevel object is reused for each entry. The first entry whose
            // difficulty matches supplies its count as difficultyId. If none match, the previous
            // value stays, starting at 0.
            DifficultyLevel level = new DifficultyLevel();
            for (int i = 0; i < difficultyInfos.length(); ++i) {
                level.parseJson(difficultyInfos.optJSONObject(i));
                if (level.getDifficulty() == this.difficulty) {
                    difficultyId = level.getCount();
                    break;
                }
            }
        }

    }

    public boolean setFilter(int filter) {
        // The same filter with items already loaded returns false and does not reload. The same
        // filter with an empty list still refreshes.
        if (this.filter == filter && this.itemCount() != 0) {
            return false;
        } else {
            this.filter = filter;
            this.cancelQuery();
            this.refresh();
            return true;
        }
    }

    /**
     * Returns false when the id is already read or the book is not loaded. In the second case the
     * id is not recorded either.
     */
    public boolean markRead(long id) {
        if (this.readIds.contains(id)) {
            return false;
        } else {
            Book2 item = this.findItem(id);
            if (item == null) {
                return false;
            } else {
                item.setPinned(true);
                item.markReadBubbleShown();
                this.readIds.add(id);
                return true;
            }
        }
    }

    /**
     * Like markRead: an id is recorded only when its book is in the loaded list.
     */
    public boolean markPublished(long id) {
        if (this.publishIds.contains(id)) {
            return false;
        } else {
            Book2 item = this.findItem(id);
            if (item == null) {
                return false;
            } else {
                this.publishIds.add(id);
                item.setRecommended(true);
                item.markRecordBubbleShown();
                return true;
            }
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/level/list";
    }

}
