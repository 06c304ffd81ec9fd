/*
 * Runs a paged book search through the shared ApiQuery base, sending the search key and book type
 * and turning each returned item into a Book2. Level definitions read from the response extension
 * are cached in levelMap, and parseItem attaches the matching BookLevel to each book by its level
 * number.
 */
package com.obvalia.daltenix.perusal.api;

import android.util.SparseArray;

import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiQuery;

public class BookSearchQuery extends ApiQuery<Book2> {

    /**
     * Keyed by each level object's "level" field and never cleared, so a later response overwrites
     * entries with the same number and keeps the rest.
     */
    private final SparseArray<BookLevel> levelMap = new SparseArray<>();

    private String key;
    private int bookType;

    public BookSearchQuery(String searchKey, int bookType) {
        super();
        this.key = searchKey;
        this.bookType = bookType;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);

        // putOpt skips a null key, so the field is left out rather than sent as null; bookType is
        // an int and is always sent.
        body.putOpt("key", key);
        body.putOpt("booktype", bookType);
    }

    @Override
    protected Book2 parseItem(JSONObject data) {
        Book2 book2 = new Book2();
        book2.parseJson(data);
        // Only levels already stored by parseExtension are found; for an unknown level
        // SparseArray.get returns null and the book gets a null level.
        BookLevel level = levelMap.get(book2.getLevel());
        book2.setBookLevel(level);
        return book2;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);
        JSONArray levels = ext.optJSONArray("levels");
        if (null != levels) {
            int length = levels.length();
            for (int i = 0; i < length; ++i) {
                JSONObject levelObj = levels.optJSONObject(i);
                if (null != levelObj) {
                    BookLevel bookLevel = new BookLevel();
                    bookLevel.parseJson(levelObj);
                    levelMap.put(levelObj.optInt("level"), bookLevel);
                }
            }
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/search/list";
    }
}
