/*
 * Gson-mapped link record. link_type and origin start at 5 and 3, and keep those values when built
 * in code or when the key is absent from parsed JSON.
 */
package com.alvevel.reading.offer.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductLink implements Serializable {

    @SerializedName("link_type")
    public int linkType = 5;

    @SerializedName("product_id")
    public long productId;

    @SerializedName("origin")
    public int origin = 3;

    @SerializedName("book_id")
    public long bookId;
}
