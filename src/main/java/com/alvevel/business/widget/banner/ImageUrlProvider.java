package com.alvevel.business.widget.banner;

/**
 * 提供广告图片的接口
 */
public interface ImageUrlProvider {
    /**
     * 获取图片的网络地址
     * @return 图片的网络地址
     */
    String getImageUrl();
}
