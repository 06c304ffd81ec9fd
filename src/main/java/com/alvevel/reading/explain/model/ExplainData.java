package com.alvevel.reading.explain.model;

import app.feature.query.DataSource;
import app.net.ApiQuery;

import cn.cydevex.data.list.BaseList.ShareCallback;

import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.LockStatus;
import com.obvalia.daltenix.base.model.Product;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The explanations (explain products) of one difficulty, page by page. type 1 asks for the ones
 * the user can listen to, type 2 for the locked ones. Each item carries its product, its book and
 * the book's lock, as the detail request does ("productinfo", "bookinfo", "lockinfo").
 */
public class ExplainData extends ApiQuery<Product> {

    private final int difficulty;
    private final int type;
    /** 0: no cap; otherwise at most this many items are asked for and kept. */
    private int limit;
    /** Size of the whole list on the server, read from each response. */
    private int totalCount;

    public ExplainData(int difficulty, int type) {
        this.difficulty = difficulty;
        this.type = type;
    }

    /** Caps the list: one page of at most limit items, and no further pages. */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** The server's count of the whole list, which may be more than the items held. */
    public int getTotalCount() {
        return totalCount;
    }

    /** The listener hears every change of the list. */
    public void addListener(final ShareCallback listener) {
        registerOnListUpdateListener(new DataSource.DataListListener() {
            @Override
            public void onListUpdate() {
                listener.onDataChanged();
            }
        });
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("difficulty", difficulty);
        body.put("type", type);
        if (limit > 0) {
            body.put("limit", limit);
        }
    }

    @Override
    protected void parseExtension(JSONObject extension) {
        super.parseExtension(extension);
        totalCount = extension.optInt("totalcount");
    }

    @Override
    protected void addToList(Product item) {
        if (limit > 0 && mItems.size() >= limit) {
            return;
        }
        super.addToList(item);
    }

    @Override
    public boolean hasMore() {
        if (limit > 0) {
            return false;
        }
        return super.hasMore();
    }

    @Override
    protected Product parseItem(JSONObject data) {
        JSONObject productInfo = data.optJSONObject("productinfo");
        Product product = new Product();
        product.parseJson(productInfo != null ? productInfo : data);
        Book2 book = new Book2();
        JSONObject bookInfo = data.optJSONObject("bookinfo");
        if (bookInfo != null) {
            book.parseJson(bookInfo);
        }
        LockStatus lockStatus = new LockStatus();
        lockStatus.parseJson(data.optJSONObject("lockinfo"));
        book.setLockStatus(lockStatus);
        product.setBook(book);
        return product;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/explain/difficulty/list";
    }
}
