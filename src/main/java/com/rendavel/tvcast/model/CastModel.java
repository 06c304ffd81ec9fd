/*
 * Parses the JSON string handed in by the business side into the video URL, title, close-on-exit
 * flag, event name and the bizParams object. The opt* reads fall back to defaults when a key is
 * missing. getJSONObject throws when bizParams is absent or is not an object, and that failure or
 * invalid JSON leaves isLegal false. getBizParamstoMap turns bizParams into a map for analytics
 * reports.
 */
package com.rendavel.tvcast.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于解析业务方传入的内容
 */
public class CastModel {
    String mUrl;//视频链接
    String mBizEventName;//业务方埋点的中心事件名
    Boolean mCloseCurrentPageWhenExit;//退出视频页时是否关闭当前页
    String mTitle;//视频标题
    JSONObject mBizJson;
    String mBizParamsStr;
    Map<String, Object> mParamMap;
    Boolean isLegal;//数据是否合法
    public CastModel(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mUrl = jsonObject.optString("url");
            mTitle = jsonObject.optString("title");
            mCloseCurrentPageWhenExit = jsonObject.optBoolean("closeCurrentPageWhenExit");
            mBizEventName = jsonObject.optString("bizEventName");
            mBizJson = jsonObject.getJSONObject("bizParams");
            // isLegal is set to true only after every field has been read without an exception.
            isLegal = true;
        } catch (Exception e) {
            // Fields read before the failure keep their values. For example, with bizParams
            // missing, url and title are set but mBizJson stays null.
            isLegal = false;
        }
    }

    /**
     * 检查数据是否合法
     * @return
     */
    public boolean dataIsLegal() {
        return isLegal;
    }

    /**
     * 获取 bizEventName
     * @return
     */
    public String getBizEventName() {
        return mBizEventName;
    }

    /**
     * 获取 BizParams
     * @return
     */
    public JSONObject getBizParams() {
        return mBizJson;
    }

    /***
     *
     * 获取业务参数对应的map
     */
    public Map<String, Object> getBizParamstoMap() {
        // mParamMap is rebuilt on every call. When mBizJson is null it is never assigned, so the
        // method returns null.
        if (null != mBizJson) {
            mParamMap = new HashMap<>();
            Iterator<String> sIterator = mBizJson.keys();
            // If a read fails midway, the keys already copied stay in the map and that partial map
            // is returned.
            try {
                while (sIterator.hasNext()) {
                    // 获得key
                    String key = sIterator.next();
                    Object value = mBizJson.get(key);
                    mParamMap.put(key, value);
                }
            } catch (Exception E) {
               // 读取失败时忽略
            }
        }
        return mParamMap;
    }
    /**
     * 是否关闭当前页
     * @return
     */
    public boolean getCloseCurrentPageWhenExit() {
        return mCloseCurrentPageWhenExit;
    }

    /**
     * 获取视频标题
     * @return
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 获取url
     * @return
     */
    public String getUrl() {
        return mUrl;
    }


}
