/*
 * Lists the kinds of home page data request: everything, everything on pull-to-refresh, cards
 * only, feed only, English or classical Chinese content, and cards with the large banner.
 */
package com.alvevel.reading.app.homepage.data;

/**
 * 请求主页数据的类型
 */
public enum HomePageRequestType {
    HPRequestAll(101),                  // 请求全部
    HPRequestAllForDropToRefresh(102),  // 请求全部，下拉刷新

    HPRequestCard(201),                 // 只请求卡片数据

    HPRequestFlow(301),                 // 只请求信息流数据

    HPRequestEng(311),            // 请求英语数据
    HPRequestCN(312),            // 请求国学数据

    HPRequestCardAndBigPermanent(401),  // 请求卡片和大banner
    ;


    HomePageRequestType(int value) {
    }

}
