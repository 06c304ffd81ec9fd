/*
 * Gson model for the quiz card on the home page: level progress as current and total counts, label
 * and description text, cover images, button text and background. @SerializedName fixes each JSON
 * key, and @Keep stops code shrinking from removing or renaming the class, so renaming a field
 * does not break parsing.
 */
package com.alvevel.reading.app.homepage.data.v4.datas;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HPDataCrazyQuiz extends HPV4BaseData {
    @SerializedName("current_level")
    public int currentLevel;

    @SerializedName("total_level")
    public int totalLevel;

    @SerializedName("level_label")
    public String levelLabel;

    @SerializedName("level_desc")
    public String levelDesc;

    @SerializedName("item_cover")
    public String itemCover;

    @SerializedName("cover")
    public String cover;

    @SerializedName("btn_text")
    public String btnText;

    @SerializedName("background")
    public String background;

}
