package cn.cydevex.util;

/**
 * Another name of {@link DensityUtil}: screen and window sizes, density and orientation.
 */
public class AndroidPlatformUtil extends DensityUtil {

    protected AndroidPlatformUtil() {
    }
}
