/*
 * Fetches the reading-history book list through the ApiQuery base, asking for 18 items per request
 * and turning each list item into a BookInfo by JSON conversion. The non-item entity the base
 * hands to parseNotItemEntityBeforeItems is kept as HistoryHeadData and exposed through
 * getHeadData. The two mark methods flip bubble flags on items already loaded in mItems, so a
 * caller can tell whether a redraw is needed.
 */
package com.obvalia.daltenix.newpicturebook.history;

import com.alvevel.business.util.JsonUtil;
import com.google.gson.Gson;
import com.obvalia.daltenix.newpicturebook.model.BookInfo;

import app.net.ApiQuery;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读历史绘本model
 */
public class HistoryBookListModel extends ApiQuery<BookInfo> {

    private HistoryHeadData headData;

    public HistoryBookListModel() {
        super();

        new HashSet<>();

        new HashSet<>();
    }

    @Override
    protected void fillQueryBody(JSONObject json) throws JSONException {
        super.fillQueryBody(json);
        // Page size sent with each query.
        int limit = 18;
        json.put("limit", limit);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/books/reading/list";
    }

    public HistoryHeadData getHeadData() {
        return headData;
    }

    @Override
    protected BookInfo parseItem(JSONObject item) {
        return JsonUtil.fromJson(item.toString(), BookInfo.class);
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);
    }

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject entity) {
        JSONObject item = entity.optJSONObject("item");
        Gson gson = new Gson();
        // headData stays null until a response with this entity is parsed, so getHeadData returns
        // null before the first load.
        headData = gson.fromJson(item.toString(), HistoryHeadData.class);
    }

    /**
     * 将指定绘本的已阅读气泡标记为已读，有变化时返回true
     * */
    public boolean markReadBubble(long bookId) {
        // Only the first item with this id whose flag is still false is changed; a second entry
        // with the same id keeps its flag, and an already-true flag yields false.
        for (BookInfo bookInfo : mItems) {
            if (bookInfo.bookid == bookId && !bookInfo.readbubble) {
                bookInfo.readbubble = true;
                return true;
            }
        }

        return false;
    }

    /**
     * 将指定绘本的已录音气泡标记为已读，有变化时返回true
     * */
    public boolean markRecordBubble(long bookId) {
        for (BookInfo bookInfo : mItems) {
            if (bookInfo.bookid == bookId && !bookInfo.recordbubble) {
                bookInfo.recordbubble = true;
                return true;
            }
        }

        return false;
    }
}
