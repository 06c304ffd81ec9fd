/*
 * The int[] fields are attribute sets of the kind passed to obtainStyledAttributes. Each int field
 * named Array_attribute is the index of that attribute within the array of the same prefix. The
 * int fields are read from the resulting TypedArray. Every value is taken from R.styleable under
 * the same name.
 */
package com.obvalia.daltenix;

import com.alvevel.reading.R;

/**
 * Styleable resource ids that the code of this package names, with the values of the app's R.
 */
public final class StyleableIds {
    /**
     * The index fields that follow this array are only meaningful with this array. For example,
     * EngTitleImageView_eng_title_img_height is a position in the TypedArray obtained with
     * EngTitleImageView, not a resource id.
     */
    public static final int[] EngTitleImageView = R.styleable.EngTitleImageView;
    public static final int EngTitleImageView_eng_title_img_height = R.styleable.EngTitleImageView_eng_title_img_height;
    public static final int[] LightTextview = R.styleable.LightTextview;
    public static final int LightTextview_duration = R.styleable.LightTextview_duration;
    public static final int LightTextview_light_src = R.styleable.LightTextview_light_src;
    public static final int LightTextview_sweep_speed = R.styleable.LightTextview_sweep_speed;
    public static final int[] StarView = R.styleable.StarView;
    public static final int StarView_innerMargin = R.styleable.StarView_innerMargin;
    public static final int StarView_maxStar = R.styleable.StarView_maxStar;
    public static final int StarView_minStar = R.styleable.StarView_minStar;
    public static final int StarView_normalDrawable = R.styleable.StarView_normalDrawable;
    public static final int StarView_selectDrawable = R.styleable.StarView_selectDrawable;
    public static final int StarView_starCount = R.styleable.StarView_starCount;
    public static final int[] TagFlowLayout = R.styleable.TagFlowLayout;
    public static final int TagFlowLayout_tag_gravity = R.styleable.TagFlowLayout_tag_gravity;
}
