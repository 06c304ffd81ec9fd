package cn.cydevex.util;

/**
 * Another name of {@link DensityUtil}: the same screen size, density and orientation helpers.
 */
public class DisplayUtils extends DensityUtil {

    protected DisplayUtils() {
    }
}
