/*
 * Gson model for a response whose ent object holds an offer's icon, title, description, url and
 * share_score. Each field stays null or 0 when its key is missing.
 */
package com.alvevel.reading.offer.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecialOfferResponse implements Serializable {

    @SerializedName("ent")
    public OfferEntity entity;

    public static class OfferEntity implements Serializable {

        @SerializedName("icon")
        public String icon;

        @SerializedName("share_score")
        public int shareScore;

        @SerializedName("url")
        public String url;

        @SerializedName("desc")
        public String desc;

        @SerializedName("title")
        public String title;
    }
}
