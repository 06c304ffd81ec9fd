/*
 * Builds a WeChat mini-program share object from a JSON map; missing string keys become "", and
 * withShareTicket is always set.
 */
package com.alvevel.business.share;

import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import analytics.report.JsonMap;

public class ShareMiniProgramUtil {

    public static WXMiniProgramObject buildMiniProgramObject(JsonMap jsonText){

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = jsonText.getStringOr("url", "");            // 兼容低版本的网页链接
        miniProgramObj.userName = jsonText.getStringOr("miniprogram_id", "");     // 小程序原始id
        miniProgramObj.path =  jsonText.getStringOr("miniprogram_path", "");            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        // Unlike the string fields, the type is read without a fallback value.
        miniProgramObj.miniprogramType = jsonText.getInt("miniprogram_type");// 可选打开 开发版，体验版和正式版
        miniProgramObj.withShareTicket = true;// 是否使用带 shareTicket 的分享

        return miniProgramObj;

    }
}
