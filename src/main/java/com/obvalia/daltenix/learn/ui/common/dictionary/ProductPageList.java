/*
 * Loads, page by page, the page list of a picture book or product and joins each page with its
 * recordings and scores. The constructor picks book or product mode from bookType, and the request
 * body and URL follow that mode. Each response's extra fields fill the book, users, records and
 * evaluation maps that parseItem uses to enrich the pages by page id and record id. On each
 * successful page onFinished requests the next one until none remain, telling the listener about
 * the first page, the end or an error.
 */
package com.obvalia.daltenix.learn.ui.common.dictionary;

import androidx.collection.LongSparseArray;

import app.net.ApiQuery;
import app.service.ServiceLocator;
import app.service.capability.ChannelConfigLocator;
import h.c.a.exchange.state.ReadyState;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.PageRecord;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.model.RecordScore;
import com.obvalia.daltenix.score.dialog.PopupAdController;
import app.picture.UserInfo2;
import app.feature.query.ListQueryable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own query-finished listener, which is what lets it request the following page by
 * itself.
 */
public class ProductPageList extends ApiQuery<PageItem> implements ListQueryable.OnQueryFinishedListener {

    private final int bookType;
    private final int productType;
    private String adPic;
    private String adRouter;
    private String cwRouter;
    private Book2 bookInfo;
    private Product productInfo;
    private Product officialProductInfo;
    private long bookId;
    private long productId;
    private String route;
    private boolean isVip;
    private String payVipIcon;
    private String payVipRoute;
    private String shareContent;
    private boolean confirm;
    private ProductPageListener listener;
    private final LongSparseArray<UserInfo2> userMap = new LongSparseArray<>();
    private int recommendLocation;
    /**
     * -1 means the response set no read-page limit; any other value can cap itemCount.
     */
    private int readPageCount = -1;
    private LongSparseArray<PageRecord> records = new LongSparseArray<>();
    private PopupAdController adPlan;
    private LongSparseArray<RecordScore> evaluations = new LongSparseArray<>();
    private LongSparseArray<PageRecord> officialRecords = new LongSparseArray<>();
    private LongSparseArray<RecordScore> officialEvaluations = new LongSparseArray<>();
    /**
     * Defaults to 1, and each response resets it to 1 unless the book is scorable.
     */
    private int ability = 1;
    private boolean showScoreAbility = false;
    private String endText;

    /**
     * With bookType 2 the id is a product id, otherwise a book id; the other id stays 0 and is
     * never sent.
     */
    public ProductPageList(int bookType, long id, int productType, int recommendLocation) {
        this.bookType = bookType;
        this.productType = productType;
        if (bookType == 2) {
            this.productId = id;
        } else {
            this.bookId = id;
        }
        this.recommendLocation = recommendLocation;
        // Registered here so that every finished page reaches onFinished and the next page gets
        // queued.
        registerOnQueryFinishListener(this);
    }

    /**
     * Builds a fresh map keyed by record id for each response; when two scores share a record id
     * the later one replaces the earlier.
     */
    private LongSparseArray<RecordScore> parseEvaluations(JSONArray evaluations) {
        LongSparseArray<RecordScore> map = new LongSparseArray<>();
        if (evaluations == null || evaluations.length() == 0) {
            return map;
        }

        int size = evaluations.length();
        for (int i = 0; i < size; ++i) {
            JSONObject item = evaluations.optJSONObject(i);
            RecordScore score = new RecordScore();
            score.parseJson(item);
            map.put(score.getRecordId(), score);
        }
        return map;
    }

    /**
     * Relies on userMap and bookInfo already holding this response's data, which is why
     * parseExtension reads "users" and "bookinfo" before calling it; a missing object yields an
     * empty Product, not null.
     */
    private Product parseProductInfo(JSONObject obj) {
        if (obj != null) {
            Product ret = new Product();
            ret.parseJson(obj);
            ret.setAuthor(userMap.get(ret.getUid()));
            ret.setBook(bookInfo);
            return ret;
        }
        return new Product();
    }

    /**
     * Keys recordings by page id, keeping the last one given for a page.
     */
    private LongSparseArray<PageRecord> parseRecords(JSONArray records) {
        LongSparseArray<PageRecord> map = new LongSparseArray<>();
        if (records == null || records.length() == 0) {
            return map;
        }

        int size = records.length();
        for (int i = 0; i < size; ++i) {
            JSONObject item = records.optJSONObject(i);
            PageRecord record = new PageRecord();
            record.parseJson(item);
            Long pageId = record.getPageId();
            String recordUrl = record.getUrl();
            // A recording without a page id or a URL is dropped, so no page can pick up an empty
            // recording URL.
            if (pageId != 0 && recordUrl != null && recordUrl.length() > 0) {
                map.put(pageId, record);
            }
        }
        return map;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public void setListener(ProductPageListener listener) {
        this.listener = listener;
    }

    public void setReadPageCount(int readPageCount) {
        this.readPageCount = readPageCount;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    /**
     * Bypasses the read-page cap in itemCount and reports every loaded item.
     */
    public int getRealItemCount() {
        return super.itemCount();
    }

    /**
     * Drives loading of the rest: after each successful page it asks for the next until hasMore is
     * false; a failure only reports the hint and stops the chain.
     */
    @Override
    public void onFinished(boolean success, boolean firstPage, String hint) {
        if (!success) {
            if (listener != null) {
                listener.onLoadError(hint);
            }
            return;
        }
        if (firstPage && listener != null) {
            listener.onFirstPageLoaded();
        }
        if (hasMore()) {
            queryMore();
        } else {
            if (listener != null) {
                listener.onAllPagesLoaded();
            }
        }
    }

    /**
     * The body names the product and its type in product mode, or the book otherwise, plus a
     * version number: 2 for bookType 2, 1 for bookType 1 and 3 for any other type.
     */
    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        if (bookType == 2) {
            body.put("productid", productId);
            body.put("producttype", productType);
        } else {
            body.put("bookid", bookId);
        }
        if (bookType == 2) {
            body.put("version", 2);
        } else if (bookType == 1) {
            body.put("version", 1);
        } else {
            body.put("version", 3);
        }
        body.put("recommendlocation", recommendLocation);
    }

    /**
     * Type 1 uses the official book path, type 2 the product path, and every other type the plain
     * book path.
     */
    @Override
    protected String getQueryUrlSuffix() {
        if (bookType == 1) {
            return "/ugc/daltenix/official/product/bookid/page/list";
        } else if (bookType == 2) {
            return "/ugc/daltenix/product/productid/page/list";
        }
        return "/ugc/daltenix/product/bookid/page/list";
    }

    public String getAdPic() {
        return adPic;
    }

    /**
     * For example, with readPageCount 3, a config service that is not ready and logging enabled,
     * this returns 3 even when ten pages are loaded; with readPageCount -1 it returns the full
     * count.
     */
    @Override
    public int itemCount() {
        if (isUsingReadPageCount()) {
            return super.itemCount();
        }
        return readPageCount;
    }

    public String getAdRouter() {
        return adRouter;
    }

    public String getCwRouter() {
        return cwRouter;
    }

    public String getEndText() {
        return endText;
    }

    public List<PageItem> getItems() {
        return mItems;
    }

    public Book2 getBookInfo() {
        return bookInfo;
    }

    public Product getProductInfo() {
        return productInfo;
    }

    public String getRoute() {
        return route;
    }

    /**
     * Every response replaces the record, evaluation, ad and flag fields wholesale, while userMap
     * only grows and bookInfo and adPlan keep their old values if a response lacks them.
     */
    @Override
    protected void parseExtension(JSONObject result) {
        super.parseExtension(result);
        route = result.optString("route");
        JSONObject bookJson = result.optJSONObject("bookinfo");
        if (bookJson != null) {
            Book2 book = new Book2();
            book.parseJson(bookJson);
            this.bookInfo = book;
        }
        // User entries are keyed by id so parseProductInfo can attach each product's author.
        JSONArray users = result.optJSONArray("users");
        if (users != null) {
            int size = users.length();
            for (int i = 0; i < size; ++i) {
                JSONObject user = users.optJSONObject(i);
                if (user != null) {
                    UserInfo2 userInfo = new UserInfo2().parse(user);
                    userMap.put(userInfo.id(), userInfo);
                }
            }
        }
        isVip = result.optBoolean("isvip");
        records = parseRecords(result.optJSONArray("records"));
        productInfo = parseProductInfo(result.optJSONObject("productinfo"));
        officialRecords = parseRecords(result.optJSONArray("officialrecords"));
        officialProductInfo = parseProductInfo(result.optJSONObject("officialproductinfo"));
        evaluations = parseEvaluations(result.optJSONArray("evaluations"));
        // Read before the check because the check needs bookInfo, which was set above.
        ability = result.optInt("ability", 1);
        // 只有可测绘本ability可以没有，否则当做没有.
        if (bookInfo == null || !bookInfo.isScorable()) {
            ability = 1;
        }
        officialEvaluations = parseEvaluations(result.optJSONArray("officialevaluations"));
        result.optBoolean("isshowvipbubble", false);
        // Overwrites any value given earlier through setReadPageCount.
        readPageCount = result.optInt("readpagecn", -1);
        result.optBoolean("isshowvipguide", false);
        this.showScoreAbility = result.optBoolean("isshowscoreability", false);
        payVipIcon = result.optString("payvipicon");
        payVipRoute = result.optString("payviproute");
        shareContent = result.optString("sharecontent");
        // Each response overwrites any value set earlier through setConfirm.
        confirm = result.optBoolean("isconfirm");
        adPic = result.optString("adpic");
        adRouter = result.optString("adrouter");
        cwRouter = result.optString("cwrouter");
        endText = result.optString("endtext");
        // Only the first ad plan in the array is parsed.
        JSONArray adPlans = result.optJSONArray("adplans");
        if (adPlans != null && adPlans.length() > 0) {
            adPlan = new PopupAdController();
            adPlan.parseAdJson(adPlans.optJSONObject(0));
        }
    }

    public int getAbility() {
        return ability;
    }

    public PopupAdController getAdPlan() {
        return adPlan;
    }

    public String getShareContent() {
        return shareContent;
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean isConfirm() {
        return confirm;
    }

    /**
     * Returns true, meaning itemCount reports every loaded item, when no read-page count was sent,
     * the config service from ServiceLocator is ready, or a channel config exists with logging
     * disabled; a missing config service does not count as ready.
     */
    public boolean isUsingReadPageCount() {
        ReadyState readyState = (ReadyState) ServiceLocator.getService("/app/daltenix/config");
         if (readPageCount == -1
                || (null != readyState && readyState.isReady())
                || (ChannelConfigLocator.getService() != null
                && (!ChannelConfigLocator.getService().isLogEnabled()))) {
            return true;
        }

        return false;
    }

    public boolean isShowScoreAbility() {
        return showScoreAbility;
    }

    /**
     * Joins the page with the user recording and the official recording for its page id; the user
     * score is looked up by the recording's record id.
     */
    @Override
    protected PageItem parseItem(JSONObject item) {
        PageItem pageItem = new PageItem();
        pageItem.parse(item);
        PageRecord record = records.get(pageItem.getPageId());
        if (record != null) {
            pageItem.setRecord(record.getUrl());
            pageItem.setEvaluation(evaluations.get(record.getRecordId()));
        }
        PageRecord officialRecord = officialRecords.get(pageItem.getPageId());
        if (officialRecord != null) {
            pageItem.setOfficialRecord(officialRecord.getUrl());
            pageItem.setOfficialRecordTime(officialRecord.getDuration());
        }
        RecordScore officialEvaluation = null;
        // Type 1 takes the official score from the user recording's score, type 3 from the
        // official scores by the official record id, and every other type, including products,
        // gets null.
        if (bookType == 1 && record != null) {
            officialEvaluation = evaluations.get(record.getRecordId());
        } else if (bookType == 3 && officialRecord != null) {
            officialEvaluation = officialEvaluations.get(officialRecord.getRecordId());
        }
        pageItem.setOfficialEvaluation(officialEvaluation);

        return pageItem;
    }

    /**
     * Receives the outcome of the chained page loading driven by onFinished.
     */
    public interface ProductPageListener {
        void onLoadError(String errorDescription);
        void onFirstPageLoaded();
        /**
         * Called once the last page has arrived; a listener that only waits for the first page
         * need not override it.
         */
        default void onAllPagesLoaded() {
        }
    }
}
