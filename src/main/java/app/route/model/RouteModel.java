/*
 * ARouter provider interface naming the class that ModelFactory instantiates for a route.
 */
package app.route.model;

import com.alibaba.android.arouter.facade.template.IProvider;

// 一个路由一个Model类的，使用该接口
public interface RouteModel extends IProvider {
    Class getModelClass();
}
