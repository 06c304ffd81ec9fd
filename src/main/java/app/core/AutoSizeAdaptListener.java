/*
 * Feeds the screen size to AutoSize before each adaptation. If the reported width or height is
 * zero, it logs an APM event and asks DeviceUtils instead. If no usable size is found, it flags
 * ScreenState.sizeError.
 */
package app.core;

import android.app.Activity;

import app.util.DeviceUtils;

import apm.log.ApmLogger;

import com.alvevel.reading.app.screen.ScreenState;

import java.util.Locale;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.LogUtils;
import me.jessyan.autosize.utils.ScreenUtils;

public class AutoSizeAdaptListener implements onAdaptListener {

    /**
     * The controller argument is ignored.
     */
    public AutoSizeAdaptListener(AppController controller) {

    }

    @Override
    public void onAdaptBefore(Object target, Activity activity) {
        int[] size = ScreenUtils.getScreenSize(activity);
        int width = size[0];
        int height = size[1];
        if (width == 0 || height == 0) {
            ApmLogger.logEvent("autosize_autosize获取屏幕大小异常", "1013", "宽或高为0");
            // The fallback always uses the short side as the width and the long side as the
            // height, whatever the orientation. A second event records when this fallback gives
            // two positive values.
            width = DeviceUtils.getShortSide(activity);
            height = DeviceUtils.getLongSide(activity);
            if (width > 0 && height > 0) {
                ApmLogger.logEvent("autosize_autosize获取屏幕大小异常", "1013", "宽或高为0且换另一个api后不为0");
            }
        }
        if (width != 0 && height != 0) {
            AutoSizeConfig.getInstance().setScreenWidth(width);
            AutoSizeConfig.getInstance().setScreenHeight(height);
            LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
        } else {
            ScreenState.sizeError = true;
        }
    }

    @Override
    public void onAdaptAfter(Object target, Activity activity) {
        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
    }


}
