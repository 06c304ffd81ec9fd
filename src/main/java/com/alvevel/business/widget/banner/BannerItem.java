/*
 * Supplies the image address a banner page loads and the route opened when that page is tapped.
 */
package com.alvevel.business.widget.banner;

/**
 * 提供Banner单项内容的数据接口
 */
public interface BannerItem {
    String getImageUrl();

    String getRoute();
}
