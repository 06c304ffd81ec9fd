package cn.cydevex.util;

import app.util.DeviceUtils;

/**
 * Another name of {@link DeviceUtils}: device kind, orientation, notch, locale and sizes.
 */
public class DeviceUtil extends DeviceUtils {
}
