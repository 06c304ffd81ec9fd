/*
 * Holds a shared, mutable header count used to turn adapter positions into feed order.
 */
package com.alvevel.reading.app.ybook;

/**
 * 年级版首页 常量
 */
public class HomeYearConstants {

    public static int headerCount;
}
