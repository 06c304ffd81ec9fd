/*
 * Pages through a product-show rank list and keeps lookup tables, keyed by id, for the users, book
 * levels, books, products and membership statuses that ranked rows refer to. parseExtension fills
 * the tables, parseNotItemEntityBeforeItems reads the owner's own entry, and the getters read the
 * tables afterwards. parseItem returns null for a row whose product is not already in the products
 * table, so it depends on the extension data of the same response having been parsed first.
 */
package com.obvalia.daltenix.productshow;

import androidx.collection.LongSparseArray;

import app.route.model.ModelFactory;
import app.player.model.PlayerStatus;
import app.net.ApiQuery;
import app.picture.UserInfo2;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Product;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductRankListLoader extends ApiQuery<RankUserInfo> {
    private final LongSparseArray<UserInfo2> users = new LongSparseArray<>();
    private final LongSparseArray<BookLevel> levels = new LongSparseArray<>();
    private final LongSparseArray<Book2> books = new LongSparseArray<>();
    private final LongSparseArray<Product> products = new LongSparseArray<>();

    /**
     * Keyed by each status's duration, not by a user id.
     */
    private final LongSparseArray<PlayerStatus> vipInfos = new LongSparseArray<>();
    /**
     * Starts as an empty entry, so getOwner returns a non-null object even before any response.
     */
    private RankUserInfo owner = new RankUserInfo();

    public BookLevel getLevel(long level){
        return levels.get(level);
    }

    public UserInfo2 getUser(long uid){
        return users.get(uid);
    }

    public RankUserInfo getOwner(){
        return owner;
    }

    public Book2 getBook(long bookId){
        return books.get(bookId);
    }

    public Product getProduct(long productId) {
        return products.get(productId);
    }

    /**
     * Falls back to a fresh status from ModelFactory when none was received for this duration,
     * instead of returning the table's null.
     */
    public PlayerStatus getVipInfo(long duration) {
        PlayerStatus status = vipInfos.get(duration);
        return status == null ?  new ModelFactory<PlayerStatus>("/profile/vip_info").create() : status;
    }

    @Override
    protected RankUserInfo parseItem(JSONObject jsonObject) {
        RankUserInfo rankUserInfo = new RankUserInfo();
        rankUserInfo.parse(jsonObject);
        // Rows pointing at a product that is absent from the table are turned into null here.
        if (getProduct(rankUserInfo.getProductId()) == null) {
            return null;
        }
        return  rankUserInfo;
    }

    @Override
    protected void parseExtension(JSONObject jsonObject) {
        // A first-page query clears these four tables so entries from an earlier list don't
        // remain. A query-more page merges into them, and an entry with an existing id replaces
        // the old one.
        if(!isQueryMore()){
            users.clear();
            levels.clear();
            products.clear();
            books.clear();
        }

        JSONArray mJsonArray = jsonObject.optJSONArray("users");
        if (mJsonArray != null) {
            for (int i=0; i<mJsonArray.length();i++) {
                JSONObject item = mJsonArray.optJSONObject(i);
                UserInfo2 user = new UserInfo2();
                user.parse(item);
                users.put(user.id(), user);
            }
        }

        mJsonArray = jsonObject.optJSONArray("levels");
        if (mJsonArray != null) {
            for (int i=0; i<mJsonArray.length();i++) {
                JSONObject item = mJsonArray.optJSONObject(i);
                BookLevel level = new BookLevel();
                level.parseJson(item);
                // Levels are keyed by level number, products by getProductId and books by
                // getBookId, each read from the parsed object.
                levels.put(level.getLevel(), level);
            }
        }

        mJsonArray = jsonObject.optJSONArray("products");
        if (mJsonArray != null) {
            for (int i=0; i<mJsonArray.length();i++) {
                JSONObject item = mJsonArray.optJSONObject(i);
                Product product = new Product();
                product.parseJson(item);
                products.put(product.getProductId(), product);
            }
        }

        mJsonArray = jsonObject.optJSONArray("books");
        if (mJsonArray != null) {
            for (int i=0; i<mJsonArray.length();i++) {
                JSONObject item = mJsonArray.optJSONObject(i);
                Book2 book = new Book2();
                book.parseJson(item);
                books.put(book.getBookId(), book);
            }
        }

        mJsonArray = jsonObject.optJSONArray("vipinfos");
        // One factory parses every vipinfos entry. Since entries are keyed by duration, a later
        // entry with the same duration replaces an earlier one.
        ModelFactory<PlayerStatus> modelFactory = new ModelFactory<>("/profile/vip_info");
        if (mJsonArray != null) {
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject item = mJsonArray.optJSONObject(i);
                PlayerStatus status = modelFactory.parse(item);
                vipInfos.put(status.getDuration(), status);
            }
        }
    }

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject jsonObject) {
        // A new object each time, so a reply without an owner key leaves an empty entry rather
        // than the previous page's owner, because parse returns early on null.
        owner = new RankUserInfo();
        owner.parse(jsonObject.optJSONObject("owner"));
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/product/show/rank/list";
    }

    @Override
    public void refresh() {
        super.refresh();
    }
}
