/*
 * Fetches, for one topic, which users have finished it and which have not, along with their
 * profiles and products, and keeps the results for lookup. The constructor sends the request at
 * once. The lists and maps stay empty until the response callback fills them and then calls
 * onSuccess, so the getters only mean something after that. On a failed response nothing is stored
 * and onFailure receives the server's error message.
 */
package com.alvevel.reading.classroom.model.homework;

import androidx.collection.LongSparseArray;

import app.net.ApiClient;
import app.picture.UserInfo2;
import com.obvalia.network.HttpTask;
import com.obvalia.network.HttpTask.TaskFinishListener;
import com.obvalia.daltenix.base.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicFinishStatus {

    public interface TopicFinishListener {
        void onSuccess();
        void onFailure(String error);
    }

    /**
     * Uids are kept in response order, duplicates included; the getters return these lists
     * themselves, not copies.
     */
    private final List<Long> finishedUids = new ArrayList<>();
    private final List<Long> unfinishedUids = new ArrayList<>();
    private final LongSparseArray<UserInfo2> usersById = new LongSparseArray<>();
    /**
     * Keyed by each product object's uid, so a later product for the same uid replaces the earlier
     * one.
     */
    private final LongSparseArray<Product> productsByUid = new LongSparseArray<>();

    public TopicFinishStatus(long topicId, TopicFinishListener listener) {
        loadStatus(topicId, listener);
    }

    /**
     * A failing put is printed and the request still goes out without topicid.
     */
    private void loadStatus(long topicId, final TopicFinishListener listener) {
        JSONObject body = new JSONObject();

        try {
            body.put("topicid", topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.request("/ugc/homework/topic/finish/status/list", body, new TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    // ent and ext are each optional; if one is missing its containers stay empty
                    // while the other is still read.
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    if (ent != null) {
                        JSONArray finishes = ent.optJSONArray("finishes");
                        if (finishes != null && finishes.length() > 0) {
                            for (int i = 0; i < finishes.length(); i++) {
                                // optLong turns a non-numeric entry into 0, so such an entry
                                // appears as uid 0.
                                finishedUids.add(finishes.optLong(i));
                            }
                        }

                        JSONArray unFinishes = ent.optJSONArray("unfinishes");
                        if (unFinishes != null && unFinishes.length() > 0) {
                            for (int i = 0; i < unFinishes.length(); i++) {
                                unfinishedUids.add(unFinishes.optLong(i));
                            }
                        }
                    }

                    JSONObject ext = task.response.data.optJSONObject("ext");
                    if (ext != null) {
                        JSONArray users = ext.optJSONArray("users");
                        if (users != null && users.length() > 0) {
                            JSONObject jUser;
                            for (int i = 0; i < users.length(); i++) {
                                jUser = users.optJSONObject(i);
                                if (jUser != null) {
                                    UserInfo2 user = new UserInfo2();
                                    user.parse(jUser);
                                    // The map key comes from the JSON id field, not from the
                                    // parsed UserInfo2.
                                    usersById.put(jUser.optLong("id"), user);
                                }
                            }
                        }

                        JSONArray productinfos = ext.optJSONArray("productinfos");
                        if (productinfos != null && productinfos.length() > 0) {
                            JSONObject jProduct;
                            for (int i = 0; i < productinfos.length(); i++) {
                                jProduct = productinfos.optJSONObject(i);
                                if (jProduct != null) {
                                    Product product = new Product();
                                    product.parseJson(jProduct);
                                    productsByUid.put(jProduct.optLong("uid"), product);
                                }
                            }
                        }
                    }

                    // onSuccess fires after all parsing, even when both ent and ext were absent.
                    if (listener != null) {
                        listener.onSuccess();
                    }

                } else {

                    if (listener != null) {
                        listener.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public List<Long> getFinishedUids() {
        return finishedUids;
    }

    /**
     * Returns null for a uid with no product entry, and before the response arrives.
     */
    public Product getProduct(long uid) {
        return productsByUid.get(uid);
    }

    public List<Long> getUnfinishedUids() {
        return unfinishedUids;
    }

    /**
     * Returns null for an unknown uid, unlike the list classes, which hand back an empty
     * UserInfo2.
     */
    public UserInfo2 getUserById(long uid) {
        return usersById.get(uid);
    }
}
