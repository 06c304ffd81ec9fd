package com.alvevel.reading.app.home.model;

/**
 * The home screen's data of one visit, created in HomeActivity.initData. Nothing reads or writes
 * it yet.
 */
public class HomeDataHolder {
}
