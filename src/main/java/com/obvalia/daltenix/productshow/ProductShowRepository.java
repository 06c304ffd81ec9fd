/*
 * Accumulates product-show data across successive period pages. loadProductList requests the
 * period just before the last one loaded, appends that page's products and period info, and merges
 * level, user, book and follow lookups from its ext object. Results are reported through
 * LoadCallback. The getters return the live lists and maps, so later pages appear in objects
 * callers already hold. Follow states come from the server and can then be changed locally with
 * setFollow.
 */
package com.obvalia.daltenix.productshow;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Product;

import app.net.ApiClient;
import app.picture.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductShowRepository {
    private List<Product> items = new ArrayList<>();
    private List<ProductShowPeriodInfo> periods = new ArrayList<>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, Book2> books = new HashMap<>();
    private final SparseArray<BookLevel> levels = new SparseArray<>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, UserInfo2> users = new HashMap<>();
    private LongSparseArray<Boolean> followMap = new LongSparseArray<>();

    /**
     * Returns 0 when no period has been loaded yet; otherwise returns the period of the most
     * recently added page.
     */
    private long getLastPeriod() {
        return (periods == null || periods.size() == 0) ? 0 : periods.get(periods.size() - 1).getPeriod();
    }

    public BookLevel getLevel(int level) {
        return levels.get(level);
    }

    /**
     * Returns an empty UserInfo2 rather than null for an unknown uid.
     */
    public UserInfo2 getUser(long uid) {
        UserInfo2 userInfo2 = users.get(uid);
        return userInfo2 == null ? new UserInfo2() : userInfo2;
    }

    public HashMap<Long, Book2> getBooks() {
        return books;
    }

    public List<Product> getItems() {
        return items;
    }

    public List<ProductShowPeriodInfo> getPeriods() {
        return periods;
    }

    /**
     * Paging stops once the last loaded period is 1. Before any page loads, getLastPeriod is 0, so
     * this is true.
     */
    public boolean hasMorePeriods() {
        return getLastPeriod() != 1;
    }

    public boolean isFollowing(long ownerId) {
        // Owners with no entry count as not followed.
        return followMap.get(ownerId, Boolean.FALSE);
    }

    public void loadProductList(@Nullable LoadCallback callback) {
        JSONObject params = new JSONObject();
        // Any exception thrown while building or sending the request is caught below and ignored,
        // so the callback is not called in that case.
        try {
            long lastPeriod = getLastPeriod();
            // Example: after period 5 has loaded, the next request asks for period 4. With nothing
            // loaded yet, it sends 0.
            params.put("period", lastPeriod != 0 ? lastPeriod -1 : 0);
            ApiClient.request("/ugc/daltenix/product/show/list", params, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(@NonNull HttpTask task) {
                    if (task.response.success) {
                        JSONObject ent = task.response.data.optJSONObject("ent");
                        // Counts only non-null entries, so it matches the number of products added
                        // for this page.
                        int itemCount = 0;
                        if (ent != null) {
                            JSONArray items = ent.optJSONArray("items");
                            for (int i = 0; items != null && i < items.length(); ++i) {
                                JSONObject item = items.optJSONObject(i);
                                if (item != null) {
                                    itemCount ++;
                                    Product product = new Product();
                                    product.parseJson(item);

                                    ProductShowRepository.this.items.add(product);
                                }
                            }

                            JSONObject infoObject = ent.optJSONObject("info");
                            ProductShowPeriodInfo periodInfo = new ProductShowPeriodInfo();
                            // A page without info still adds its products but adds no period
                            // entry, so getLastPeriod and the next requested period stay
                            // unchanged.
                            if (infoObject != null) {
                                periodInfo.parse(infoObject);
                                periodInfo.setItemCount(itemCount);
                                periods.add(periodInfo);
                            }
                        }

                        JSONObject ext = task.response.data.optJSONObject("ext");
                        if (ext != null) {
                            JSONArray levelObjects = ext.optJSONArray("levels");
                            for (int i = 0; levelObjects != null && i < levelObjects.length(); ++i) {
                                JSONObject item = levelObjects.optJSONObject(i);
                                if (item != null) {
                                    BookLevel bookLevel = new BookLevel();
                                    bookLevel.parseJson(item);
                                    // Levels are keyed by the JSON level field, users by id and
                                    // books by bookid, all read from the raw JSON rather than from
                                    // the parsed objects. A repeated key replaces the earlier
                                    // entry.
                                    ProductShowRepository.this.levels.put(item.optInt("level"), bookLevel);
                                }
                            }

                            JSONArray userObjects = ext.optJSONArray("users");
                            for (int i = 0; userObjects != null && i < userObjects.length(); ++i) {
                                JSONObject item = userObjects.optJSONObject(i);
                                if (item != null) {
                                    UserInfo2 iuser = new UserInfo2();
                                    iuser.parse(item);
                                    ProductShowRepository.this.users.put(item.optLong("id"), iuser);
                                }
                            }

                            JSONArray bookObjects = ext.optJSONArray("books");
                            for (int i = 0; bookObjects != null && i < bookObjects.length(); ++i) {
                                JSONObject item = bookObjects.optJSONObject(i);
                                if (item != null) {
                                    Book2 book = new Book2();
                                    book.parseJson(item);
                                    ProductShowRepository.this.books.put(item.optLong("bookid"), book);
                                }
                            }

                            JSONArray followItems = ext.optJSONArray("follows");
                            for (int i = 0; followItems != null && i < followItems.length(); ++i) {
                                JSONObject item = followItems.optJSONObject(i);
                                if (item != null) {
                                    long uid = item.optLong("uid");
                                    boolean status = item.optBoolean("isfollow");
                                    followMap.put(uid, status);
                                }
                            }
                        }

                        // Reached for any successful response, even one with neither ent nor ext.
                        if (callback != null) {
                            callback.onLoadComplete();
                        }
                    } else {
                        if (callback != null) {
                            callback.onLoadError(task.response.getErrorMessage());
                        }
                    }

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * A local override; a later page with a follows entry for the same uid replaces it.
     */
    public void setFollow(long uid, boolean follow) {
        followMap.put(uid, follow);
    }

    public interface LoadCallback {
        void onLoadComplete();

        void onLoadError(String message);
    }
}
