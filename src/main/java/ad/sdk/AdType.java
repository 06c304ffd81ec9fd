/*
 * Ad type constants; the int passed to each constant is not kept.
 */
package ad.sdk;

public enum AdType {
    AD_TYPE_VIEW(232),

    AD_TYPE_ORIGIN(233),

    AD_TYPE_ALL(234),

    AD_TYPE_URL(235);

    AdType(int value) {}
}
