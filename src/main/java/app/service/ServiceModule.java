package app.service;

import h.a.a.b.d.f.d_2;

/**
 * 模块生命周期服务
 */
public interface ServiceModule extends d_2 {

    /**
     * 模块初始化
     */
    void init();

    /**
     * 模块退出
     */
    void release();
}
