/*
 * A Gson model whose "ads" JSON array fills addata. @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.alvevel.reading.app.homev2.mine;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import ad.data.AdUrlData;

import java.util.List;

@Keep
public class MyChoseAdData {
    @SerializedName(value = "ads")
    public List<AdUrlData> addata;
}
