package app.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 模块生命周期服务
 */
public interface ServiceModule extends IProvider {

    /**
     * 模块初始化
     */
    void init();

    /**
     * 模块退出
     */
    void release();
}
