/*
 * Pages through the books of one theme, sending the theme id, a filter and a book type both fixed
 * at 0, a page size and the account uid with each request, and parsing each item into a book with
 * JsonUtil. It also records which book ids have had their read bubble set, so each id is marked at
 * most once for the life of the query.
 */
package com.obvalia.daltenix.core.query;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.JsonUtil;
import com.obvalia.daltenix.china.base.model.DalteNixNew;

import app.net.ApiQuery;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeBookListQuery extends ApiQuery<DalteNixNew> {

    private final boolean pageSizeLarge;
    private final long themeId;

    public ThemeBookListQuery(long themeId, boolean isInFullScreenMode) {
        this.themeId = themeId;
        this.pageSizeLarge = isInFullScreenMode;
    }

    /**
     * Ids already marked; nothing in this class clears it, so it spans every page this query
     * loads.
     */
    private final HashSet<Long> bubbledBookIds = new HashSet<>();

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        // putOpt leaves uid out of the body when the value is null.
        body.putOpt("uid", AppHolder.getInstance().getAccount().getUid());
        body.put("themeid", themeId);
        body.put("filter", 0);
        // 20 per page in full-screen mode, 18 otherwise.
        body.put("limit", pageSizeLarge ? 20 : 18);
        body.put("booktype", 0);
    }

    /**
     * Marks the read bubble of a book only once per book id.
     */
    public boolean markReadBubble(long bookId) {
        if (bubbledBookIds.contains(bookId)) {
            return false;
        }

        DalteNixNew book = findBook(bookId);
        // A book not loaded yet returns false without recording its id, so a call made after more
        // pages load can still mark it.
        if (book == null) {
            return false;
        }

        book.setReadbubble(true);
        // The id is recorded only after the flag has been set on a loaded book.
        bubbledBookIds.add(bookId);
        return true;
    }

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
    protected DalteNixNew parseItem(JSONObject root) {
        return JsonUtil.fromJson(root.toString(), DalteNixNew.class);
    }

    @Override
    protected void parseExtension(JSONObject jsonObject) {
        super.parseExtension(jsonObject);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/theme/list";
    }
}
