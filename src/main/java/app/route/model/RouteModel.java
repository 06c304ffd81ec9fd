package app.route.model;

import h.a.a.b.d.f.d_2;

// 一个路由一个Model类的，使用该接口
public interface RouteModel extends d_2 {
    /**
     * The class ModelFactory instantiates or fills from JSON for this route.
     */
    Class getModelClass();
}
