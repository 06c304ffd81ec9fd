package cn.cydevex.util;

/**
 * Another name of {@link DensityUtil}: the same screen size, density and orientation helpers.
 */
public class ScreenUtils extends DensityUtil {

    protected ScreenUtils() {
    }
}
