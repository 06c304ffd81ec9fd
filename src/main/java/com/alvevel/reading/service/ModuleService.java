package com.alvevel.reading.service;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.network.ServiceList;

@Route
public class ModuleService extends ServiceList<Object> {
}
