/*
 * Pages through the books of one kind, putting the page size, a version of 1, the kind id and the
 * account uid into each request body, and parsing each JSON item into a book with JsonUtil. Loaded
 * books can later be found by id to set their read-bubble flag.
 */
package com.obvalia.daltenix.core.query;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.JsonUtil;
import com.obvalia.daltenix.china.base.model.DalteNixNew;

import app.net.ApiQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class KindBookListQuery extends ApiQuery<DalteNixNew> {

    private final boolean pageSizeLarge;
    private final int kindId;

    public KindBookListQuery(int kindId, boolean isInFullScreenMode) {
        this.kindId = kindId;
        this.pageSizeLarge = isInFullScreenMode;
    }

    /**
     * Linear scan of the loaded items; returns the first book with a matching id, or null if it is
     * not loaded.
     */
    private DalteNixNew findBook(long bookId) {
        DalteNixNew result = null;
        for (int i = 0, count = mItems.size(); i < count; ++i) {
            DalteNixNew book = mItems.get(i);
            if (book.getBookid() == bookId) {
                result = book;
                break;
            }
        }
        return result;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        // Full-screen mode asks for 20 books per page, otherwise 18.
        body.put("limit", pageSizeLarge ? 20 : 18);
        body.put("version", 1);
        body.put("kindid", kindId);
        body.put("uid", AppHolder.getInstance().getAccount().getUid());
    }

    @Override
    protected DalteNixNew parseItem(JSONObject root) {
        return JsonUtil.fromJson(root.toString(), DalteNixNew.class);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/kind/book/list";
    }

    /**
     * Returns false when the book is not among the loaded items; the same book can be marked again
     * on later calls.
     */
    public boolean markReadBubble(long bookId) {
        DalteNixNew book = findBook(bookId);
        if (book == null) {
            return false;
        }

        book.setReadbubble(true);
        return true;
    }
}
