/*
 * Fetches one product's detail and assembles a Product, its Book2, the book's DifficultyLevel and
 * an author UserInfo2, then hands them to the callback along with the parsed VIP status. The
 * response's ent object carries the product and book info, and ext carries the share reward
 * subtitle, difficulty info, the users array, the VIP info and the follow flag. The callback gets
 * onSuccess after parsing, or onFailure with the result's error message; with a null callback, the
 * response is not parsed at all.
 */
package com.obvalia.daltenix.productcomment;

import app.net.ApiClient;
import app.picture.UserInfo2;
import app.player.model.PlayerStatus;
import app.route.model.ModelFactory;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.DifficultyLevel;
import com.obvalia.daltenix.base.model.Product;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情加载器
 */
public class ProductDetailLoader {

    /**
     * 商品详情数据回调接口
     */
    public interface DetailCallback {
        void onSuccess(Product product, PlayerStatus playerStatus);
        void onFailure(String error);
    }

    /**
     * 加载商品详情
     * @param productId 商品ID
     * @param callback 回调接口
     */
    public static void loadProductDetail(long productId, final DetailCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body holds only the product id.
            jsonObject.put("productid", productId);

            ApiClient.request("/ugc/daltenix/product/detail", jsonObject, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    HttpClient.HttpResult result = task.response;
                    if (result.success) {
                        // Parsing happens only when there is a callback to receive the result.
                        if (callback != null) {
                            // 数据解析逻辑
                            JSONObject entJson = result.data.optJSONObject("ent");
                            // task.response.data is the same object as result.data.
                            JSONObject extJson = task.response.data.optJSONObject("ext");

                            Product product = new Product();
                            product.parseJson(entJson.optJSONObject("productinfo"));
                            // The subtitle comes from ext's share reward text, not from the
                            // product info.
                            product.setSubtitle(extJson.optString("sharerewardtext"));

                            Book2 book = new Book2();
                            book.parseJson(entJson.optJSONObject("bookinfo"));
                            product.setBook(book);

                            DifficultyLevel difficultyLevel = new DifficultyLevel();
                            difficultyLevel.parseJson(extJson.optJSONObject("difficultyinfo"));
                            book.setDifficultyLevel(difficultyLevel);

                            // Stays empty when no entry in users matches the product's uid.
                            UserInfo2 author = new UserInfo2();

                            JSONArray userInfoJsonArray = extJson.optJSONArray("users");
                            if (null != userInfoJsonArray) {
                                int len = userInfoJsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject userJson = userInfoJsonArray.optJSONObject(i);
                                    // The first matching entry wins; with uid 7 and ids [3, 7, 7],
                                    // the second entry is parsed and the loop stops.
                                    if (userJson != null && userJson.optLong("id") == product.getUid()) {
                                        author.parse(userJson);
                                        break;
                                    }
                                }
                            }

                            ModelFactory<PlayerStatus> factory = new ModelFactory<>("/profile/vip_info");
                            PlayerStatus playerStatus = factory.parse(extJson.optJSONObject("vipinfo"));

                            // The follow flag is set even when no matching user was found.
                            author.setFollow(extJson.optBoolean("isfollow"));
                            product.setAuthor(author);

                            if (callback != null) {
                                callback.onSuccess(product, playerStatus);
                            }
                        }
                    } else {
                        if (callback != null) {
                            // Failure passes only the result's error message, with no partial
                            // data.
                            callback.onFailure(result.getErrorMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
