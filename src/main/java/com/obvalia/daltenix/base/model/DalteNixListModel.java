/*
 * Pages through product lists from the server and joins each product with the book, author and
 * routing data that arrive alongside it. The query type given to the constructor picks the URL
 * suffix, the request body fields and how a book is attached. On each response,
 * handleQuerySuccResult parses the "ext" block into lookup tables first, then parses the items, so
 * parseItem can attach a book and an author from those tables. A first-page response resets the
 * list and a load-more response appends to it; when access is denied after the last page, one
 * placeholder product is added.
 */
package com.obvalia.daltenix.base.model;

import android.annotation.SuppressLint;

import androidx.collection.LongSparseArray;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiQuery;
import app.service.ServiceLocator;
import app.route.model.ModelFactory;
import app.player.model.PlayerStatus;
import app.picture.UserInfo2;
import h.c.a.exchange.model.FlowerInfo;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.Logger2;

public class DalteNixListModel extends ApiQuery<Product> {
    private Book2 bookInfo;
    private boolean productShare;
    private boolean allowed;
    @SuppressLint("UseSparseArrays")
    private final HashMap<Long, UserInfo2> userMap = new HashMap<>();
    /**
     * Fixed per instance. A value outside 1 to 5 falls into the else branches: the body gets
     * bookid, the new-list URL is used and no book is attached.
     */
    private final int queryType;

    /**
     * Books by book id from "bookinfos". Query types 1 and 5 use it to attach each product's own
     * book, and entries persist across pages.
     */
    private final LongSparseArray<Book2> bookInfos = new LongSparseArray<>();
    /**
     * Book levels by level number. parseExtension fills this table before it reads books, so each
     * book in the same response can find its level here.
     */
    private final LongSparseArray<BookLevel> levels = new LongSparseArray<>();
    private final LongSparseArray<PlayerStatus> vipInfos = new LongSparseArray<>();
    private final HashSet<Long> vipUids = new HashSet<>();
    private final HashSet<Long> addedIds = new HashSet<>();
    /**
     * Route per product id. A later entry with the same product id replaces the earlier one.
     */
    private HashMap<Long, RouterInfo> routers = new HashMap<>();

    /**
     * Fetched from the service locator in both constructors. hasAccess calls isPlaying on it when
     * the owner is the signed-in user.
     */
    private FlowerInfo profileRequest;

    /**
     * The two-argument constructor sets only one of bookId and ownerId. The three-argument one
     * always sets ownerId and leaves bookId at 0.
     */
    private long bookId;
    private long ownerId;
    private int strategy;

    /**
     * @param queryType 1: 按生成者 返回 (此时 ownerId 起作用)
     *                  2, 3, 4: 返回单个绘本下的 UGC作品 (此时 ownerId 为绘本 id)
     *                  5: 按生成者和策略 返回
     */
    public DalteNixListModel(int queryType, long ownerId) {
        this.queryType = queryType;
        // Types 2 to 4 treat the id as a book id, and every other type keeps it as the owner id.
        if (queryType == 2 || queryType == 3 || queryType == 4) {
            bookId = ownerId;
        } else {
            this.ownerId = ownerId;
        }
        profileRequest = (FlowerInfo) ServiceLocator.getService("/profile/user");
    }

    /**
     * Whatever type is passed, the id is stored as ownerId, the strategy is kept for the body, and
     * bookId stays 0.
     */
    public DalteNixListModel(int queryType, long ownerId, int strategy) {
        this.queryType = queryType;
        this.ownerId = ownerId;
        this.strategy = strategy;
        profileRequest = (FlowerInfo) ServiceLocator.getService("/profile/user");
    }

    /**
     * Removes the item using the list's equality test, and notifies listeners even when nothing
     * was removed.
     */
    public void removeItem(Product item) {
        mItems.remove(item);
        notifyListUpdate();
    }

    /**
     * Decides whether the viewer may see a whole type 1 list. Viewing your own works needs
     * profileRequest.isPlaying(), and viewing another owner's needs the flag set by setAllowed.
     * Every other type always has access.
     */
    private boolean hasAccess() {
        if (queryType == 1) {
            // 当前用户查看自己的作品
            if (ownerId == AppConfig.getInstance().getUserId()) {
                return profileRequest.isPlaying();
            }
            return allowed;
        }
        return true;
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        // Base fields go first, then the type-specific ones. Types 1 and 5 send the owner, and 5
        // also sends the strategy. The rest send bookid, with rank 0 for type 2 and rank 2 for
        // type 4; type 3 sends no rank.
        super.fillQueryBody(jsonObject);
        if (queryType == 1) {
            jsonObject.put("owner", ownerId);
        } else if (queryType == 5) {
            jsonObject.put("owner", ownerId);
            jsonObject.put("strategy", strategy);
        } else {
            jsonObject.put("bookid", bookId);
            if (queryType == 2) {
                jsonObject.put("rank", 0);
            } else if (queryType == 4) {
                jsonObject.put("rank", 2);
            }
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        // Type 3 and any unlisted type use the new-list endpoint.
        if (queryType == 1 || queryType == 5) {
            return "/ugc/daltenix/product/uid/list";
        } else if (queryType == 2 || queryType == 4) {
            return "/ugc/daltenix/product/rank/list";
        }
        return "/ugc/daltenix/product/new/list";
    }

    @Override
    protected void handleQuerySuccResult(JSONObject result) {

        // The extension is parsed before the items, so parseItem finds this response's books and
        // users in the lookup tables.
        if (result.has("ext")) {
            parseExtension(result.optJSONObject("ext"));
        }

        // A first-page query drops the old items and type 3's seen ids. A load-more query keeps
        // both and appends to them.
        if (!mIsQueryMore) {
            mItems.clear();
            addedIds.clear();
        }

        // The payload may be wrapped in "ent" or sit at the top level. Offset, the more flag and
        // the items are all read from whichever of the two applies.
        JSONObject entity = result;
        if (result.has("ent")) {
            entity = result.optJSONObject("ent");
            parseNotItemEntityBeforeItems(entity);
        } else {
            parseNotItemEntityBeforeItems(result);
        }
        mRespOffset = entity.optLong("offset");
        // The more flag is accepted either as the integer 1 or as boolean true. Anything else,
        // including a missing key, means there are no more pages.
        mRespHasMore = entity.optInt("more") == 1 || entity.optBoolean("more");

        Logger2.d("more = " + mRespHasMore);

        JSONArray array;
        // Items are read from "items" when that key is present, otherwise from "list". If neither
        // holds an array, nothing is added.
        if (entity.has("items")) {
            array = entity.optJSONArray("items");
        } else {
            array = entity.optJSONArray("list");
        }
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = array.optJSONObject(i);

                if (obj != null) {
                    Product item = parseItem(obj);

                    // Null products, and products that alreadyContainsItem flags, are skipped.
                    // addToList then applies type 3's own id check on top of this.
                    if (item != null && !alreadyContainsItem(item)) {
                        addToList(item);
                    }
                }
            }
        }
        // Example: for a type 1 list of another owner where setAllowed was never called, the final
        // page gets one extra Product whose only set field is product id -100. An empty list gets
        // no placeholder.
        if (mItems.size() > 0 && !hasMore() && !hasAccess()) {
            Product mockItem = new Product();
            mockItem.setProductId(-100L);
            addToList(mockItem);
        }

        notifyListUpdate();
    }

    @Override
    protected void addToList(Product item) {
        // Type 3 skips product ids it has added before. addedIds is kept across pages and
        // cleared on a first-page query.
        if (queryType == 3) {
            if (addedIds.contains(item.getProductId())) {
                return;
            }
            addedIds.add(item.getProductId());
        }
        super.addToList(item);
    }

    public boolean isProductShare() {
        return productShare;
    }

    /**
     * Returns null for any product id that no "routers" entry has named.
     */
    public RouterInfo getRouter(long productId) {
        return this.routers.get(productId);
    }

    /**
     * On a miss this returns a fresh default object from the "/profile/vip_info" factory rather
     * than null, and that object is not stored.
     */
    public PlayerStatus getVipInfo(long uid) {
        PlayerStatus info = vipInfos.get(uid);
        if (info == null) {
            return (new ModelFactory<PlayerStatus>("/profile/vip_info").create());
        }
        return info;
    }

    @Override
    protected Product parseItem(JSONObject jsonObject) {
        // Types 2 to 4 all share the single bookInfo from the latest "bookinfo" extension. Types 1
        // and 5 look up each product's own book id, and a miss leaves the book null.
        Product product = new Product();
        product.parseJson(jsonObject);
        if (queryType == 2 || queryType == 3|| queryType == 4) {
            product.setBook(bookInfo);
        } else if (queryType == 1 || queryType == 5) {
            product.setBook(bookInfos.get(product.getBookId()));
        }
        // The author comes from userMap by the product's uid, and is null when no user with that
        // id has been parsed.
        product.setAuthor(userMap.get(product.getUid()));
        return product;
    }

    /**
     * hasAccess reads this flag only for a type 1 list whose owner is not the current user. It
     * must be set before the last page arrives, because the placeholder is decided at that point.
     */
    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    @Override
    protected void parseExtension(JSONObject extension) {
        super.parseExtension(extension);

        // Levels are stored first because each book parsed below looks up its level in this table
        // right after parsing.
        JSONArray levels = extension.optJSONArray("levels");
        if (levels != null) {
            for (int i = 0; i < levels.length(); i++) {
                JSONObject lobj = levels.optJSONObject(i);
                BookLevel l = new BookLevel();
                l.parseJson(lobj);
                this.levels.put(l.getLevel(), l);
            }
        }

        JSONArray books = extension.optJSONArray("bookinfos");
        // difficultyinfo is matched to bookinfos by index, so entry i gives the difficulty of book
        // i. A shorter or missing array leaves the remaining books without one.
        JSONArray difficulties = extension.optJSONArray("difficultyinfo");
        if (books != null) {
            int count = books.length();
            for (int i = 0; i < count; i++) {
                JSONObject bobj = books.optJSONObject(i);
                JSONObject difficultyObj = null;
                if (difficulties != null) {
                    difficultyObj = difficulties.optJSONObject(i);
                }
                if (bobj != null) {
                    Book2 b = new Book2();
                    b.parseJson(bobj);
                    // A book with a repeated id replaces the earlier one, and books from earlier
                    // pages stay in the table.
                    bookInfos.put(b.getBookId(), b);
                    b.setBookLevel(this.levels.get(b.getLevel()));

                    if (difficultyObj != null) {
                        DifficultyLevel level = new DifficultyLevel();
                        level.parseJson(difficultyObj);
                        b.setDifficulty(level);
                    }
                }
            }
        }

        // When present, bookinfo replaces the single book that types 2 to 4 attach to every
        // product. When absent, the previous book stays.
        JSONObject bookobj = extension.optJSONObject("bookinfo");
        if (bookobj != null) {
            Book2 b = new Book2();
            b.parseJson(bookobj);
            b.setBookLevel(this.levels.get(b.getLevel()));
            bookInfo = b;
        }

        JSONArray users = extension.optJSONArray("users");
        if (users != null) {
            int count = users.length();
            for (int i = 0; i < count; i++) {
                JSONObject uobj = users.optJSONObject(i);
                if (uobj != null) {
                    // A later user with the same id overwrites the earlier entry.
                    UserInfo2 u = new UserInfo2().parse(uobj);
                    userMap.put(u.id(), u);
                }
            }
        }

        JSONArray uids = extension.optJSONArray("vipuids");
        if (uids != null) {
            int count = uids.length();
            for (int i = 0; i < count; i++) {
                long id = uids.optLong(i);
                vipUids.add(id);
            }
        }

        JSONArray infos = extension.optJSONArray("vipinfos");
        ModelFactory<PlayerStatus> factory = new ModelFactory<>("/profile/vip_info");
        if (infos != null) {
            int count = infos.length();
            for (int i = 0; i < count; i++) {
                JSONObject info = infos.optJSONObject(i);
                if (info != null) {
                    PlayerStatus status = factory.parse(info);
                    vipInfos.put(status.getDuration(), status);
                }
            }
        }

        JSONArray routers = extension.optJSONArray("routers");
        if (routers != null) {
            for (int i = 0; i < routers.length(); i++) {
                RouterInfo info = new RouterInfo();
                // getJSONObject throws for an entry that is not an object. The catch prints the
                // stack trace and the loop moves on to the next entry.
                try {
                    JSONObject obj = routers.getJSONObject(i);
                    info.productId = obj.optLong("productid");
                    info.router = obj.optString("router");
                    long bid = obj.optLong("bookid");
                    this.routers.put(info.productId, info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reset on every extension, and set to false when the key is missing.
        productShare = extension.optBoolean("productshare", false);
    }
}
