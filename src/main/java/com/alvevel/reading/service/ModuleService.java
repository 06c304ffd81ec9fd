/*
 * Exposes an Object-typed ServiceList at an ARouter path, adding no members.
 */
package com.alvevel.reading.service;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.network.ServiceList;

@Route(path = "/reading/module")
public class ModuleService extends ServiceList<Object> {
}
