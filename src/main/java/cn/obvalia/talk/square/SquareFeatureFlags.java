/*
 * Square feature switch; isEnabled always reports it as on.
 */
package cn.obvalia.talk.square;

/**
 * 广场功能开关
 */
public class SquareFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
