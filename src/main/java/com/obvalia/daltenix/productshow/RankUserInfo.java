/*
 * One ranked entry: the user id, product id and rank, read from JSON.
 */
package com.obvalia.daltenix.productshow;

import org.json.JSONObject;

public class RankUserInfo {
    long uid;
    long productId;
    long rank;

    public long getProductId() {
        return productId;
    }

    public long getRank() {
        return rank;
    }

    public long getUid() {
        return uid;
    }

    public void parse(JSONObject item){
        // A null object leaves all three fields as they were, which is 0 for a new instance.
        // Missing keys also read as 0.
        if (item == null) {
            return;
        }

        uid = item.optLong("uid");
        productId = item.optLong("productid");
        rank = item.optLong("rank");
    }
}
