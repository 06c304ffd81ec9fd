package com.alvevel.reading.level.model;

import cn.cydevex.data.list.QueryList;

import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.difficulty.LevelListLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;

/**
 * The books of one reading level for the level detail page: the level list query, plus the level
 * it describes and the counts of books the user has listened to and read aloud (published). The
 * ids only accumulate, from every loaded page and from markListened/markPublished.
 */
public class LevelBookList extends LevelListLoader {

    private final BookLevel level = new BookLevel();
    private final HashSet<Long> listenedIds = new HashSet<>();
    private final HashSet<Long> publishedIds = new HashSet<>();

    public LevelBookList(int levelId) {
        super(levelId, false);
    }

    @Override
    protected void parseExtension(JSONObject data) {
        super.parseExtension(data);
        // "readids" are the books listened to, "publishids" the books read aloud and published.
        addIds(listenedIds, data.optJSONArray("readids"));
        addIds(publishedIds, data.optJSONArray("publishids"));
        level.parseJson(data.optJSONObject("levelinfo"));
    }

    private static void addIds(HashSet<Long> ids, JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.optLong(i));
        }
    }

    public BookLevel getLevel() {
        return level;
    }

    public int getReadCount() {
        return publishedIds.size();
    }

    public int getListenCount() {
        return listenedIds.size();
    }

    /**
     * Returns whether the book was in the loaded list and not yet marked, as markRead does.
     */
    public boolean markListened(long bookId) {
        boolean changed = markRead(bookId);
        if (changed) {
            listenedIds.add(bookId);
        }
        return changed;
    }

    @Override
    public boolean markPublished(long bookId) {
        boolean changed = super.markPublished(bookId);
        if (changed) {
            publishedIds.add(bookId);
        }
        return changed;
    }

    /**
     * The listener hears each finished page: success, whether it was the first page, and the
     * error message of a failed one.
     */
    public void registerOnRefreshListener(final QueryList.OnRefreshListener listener) {
        registerOnQueryFinishListener(new OnQueryFinishedListener() {
            @Override
            public void onFinished(boolean succ, boolean firstPage, String msg) {
                listener.onLoadFinished(succ, firstPage, msg);
            }
        });
    }
}
