/*
 * Describes one creative asset of an ad: its url, width, height, a style_type for screen
 * orientation and device, and a material_type for the media kind. Gson fills these as the elements
 * of AdItem's material_list. AdItem.getMaterialUrl compares style_type against the STYLE_TYPE_*
 * values to choose an asset.
 */
package cn.cydevex.ad.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Keeps the field names intact under shrinking so Gson's reflective mapping still finds them.
 */
@Keep
public class AdMaterial implements Serializable {
    /**
     * Values for material_type; the field is not checked against them.
     */
    public static final int MATERIAL_TYPE_IMG = 1;
    public static final int MATERIAL_TYPE_VIDEO = 2;
    public static final int MATERIAL_TYPE_LOTTIE = 3;
    public static final int MATERIAL_TYPE_GIF = 4;

    /**
     * 广告图片尺寸，1普通，2竖屏，3横屏，4竖屏pad版，5横屏pad版
     */
    public static final int STYLE_TYPE_NORMAL = 1;
    /**
     * Declared out of numeric order; the values follow the comment above, so 2 is portrait and 3
     * is landscape, not the order of the lines.
     */
    public static final int STYLE_TYPE_LAND = 3;
    public static final int STYLE_TYPE_PORT = 2;
    public static final int STYLE_TYPE_PORT_PAD = 4;
    public static final int STYLE_TYPE_LAND_PAD = 5;

    /**
     * May be null or empty; AdItem.getFirstMaterialNotNull skips such entries.
     */
    private String url;
    private int width;
    private int height;
    private int style_type; //1普通，2竖屏，3横屏，4竖屏pad版，5横屏pad版
    private int material_type;

    public int getHeight() {
        return height;
    }

    public int getMaterial_type() {
        return material_type;
    }

    public int getStyle_type() {
        return style_type;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaterial_type(int material_type) {
        this.material_type = material_type;
    }

    public void setStyle_type(int style_type) {
        this.style_type = style_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
