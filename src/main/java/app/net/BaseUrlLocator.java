/*
 * Resolves the base-URL provider once through ARouter and hands that same instance to every
 * caller.
 */
package app.net;

import com.obvalia.utils.Logger2;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 服务定位器：基础网络地址服务
 */
public class BaseUrlLocator {

    /**
     * 获取基础网络地址服务
     *
     * @return {@link BaseUrlService}
     */
    public static BaseUrlService getService() {
        BaseUrlService service = ServiceHolder.INSTANCE;
        // When ARouter found no provider, null is returned and the warning is logged on each call;
        // the holder's final field is never looked up again.
        if (service == null) {
            Logger2.log("should pronounce service /app/hardcode/baseurl");
        }
        return service;
    }

    /**
     * 静态对象持有器
     */
    private static class ServiceHolder {
        /**
         * Initialised lazily on the first getService call, when this holder class loads.
         */
        private static final BaseUrlService INSTANCE = (BaseUrlService) com.alibaba.android.arouter.launcher.ARouter
                .getInstance()
                .build("/app/hardcode/baseurl")
                .navigation();
    }

    /**
     * 基础网络地址接口
     */
    public interface BaseUrlService extends IProvider {

        /**
         * 获取接口主机地址
         *
         * @return 主机地址
         */
        String getApiHost();

        /**
         * 获取 Web 主机地址
         *
         * @return 主机地址
         */
        String getWebHost();
    }
}
