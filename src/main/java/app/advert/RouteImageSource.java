package app.advert;

/**
 * 提供 route 和 图片 URL 的实体。
 * （主要用于广告场景）
 */
public interface RouteImageSource {
    /**
     * AdvertItem returns the value parsed from its "url" key here.
     */
    String getImageUrl();

    String getRoute();
}
