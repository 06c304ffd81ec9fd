/*
 * Gson model that carries the day count from the JSON "days" field.
 */
package com.obvalia.daltenix.newpicturebook.history;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HistoryHeadData {

    @SerializedName("days")
    public int days;

}
