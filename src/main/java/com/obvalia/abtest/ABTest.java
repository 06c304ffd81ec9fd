/*
 * Static entry points over the ABTestManager singleton for experiment values looked up by key.
 * initABTest passes context, key map and channel to the manager. getValue, getVariant and
 * getABTestInfo report every lookup that finds a bean through DataReport with the client ID;
 * getExtraInfo reads through the manager without reporting. Empty keys short-circuit, returning
 * null or, in getValue, calling neither callback.
 */
package com.obvalia.abtest;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.abtest.bean.ABTestBean;

import java.util.Map;

public class ABTest {

    /**
     * 初始化ABTest
     */
    public static void initABTest(@NonNull Context context, @NonNull Map keyProjectMap, String channelCode){
        ABTestManager.getInstance().init(context, keyProjectMap, channelCode);
    }

    /**
     * 获取ABtest信息
     */
    public static void getValue(@NonNull String key, @NonNull IABTestValueGetter valueGetter){
        // An empty key calls neither onSuccess nor onError.
        if(TextUtils.isEmpty(key)){
            return ;
        }

        ABTestBean abTestBean = ABTestManager.getInstance().getABtestInfo(key);
        if(abTestBean != null){
            //ABTest上报
            DataReport.abTestDataReport(key, abTestBean, ABTestManager.getInstance().getClientIDStr());

            valueGetter.onSuccess(key, abTestBean.getVariant(), abTestBean.getExtraInfo());
        }else{
            // On a miss the getter hears onError at once and is also registered with
            // ABTestObserver under this key.
            valueGetter.onError(key);
            ABTestObserver.getInstance().registerNoValueObserver(key, valueGetter);
        }

    }

    /**
     * 获取ABtest配置值
     */
    public static String getVariant(@NonNull String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }

        ABTestBean abTestBean = ABTestManager.getInstance().getABtestInfo(key);
        if(abTestBean != null){
            //ABTest上报
            DataReport.abTestDataReport(key, abTestBean, ABTestManager.getInstance().getClientIDStr());

            // Returns null both for an empty key and for a key with no bean.
            return abTestBean.getVariant();
        }

        return null;
    }

    /**
     * 获取getExtraInfo字段数据
     */
    public static String getExtraInfo(@NonNull String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }

        return ABTestManager.getInstance().getExtraInfo(key);
    }

    /**
     * 获取ABTest的variant与extraInfo
     */
    public static String[] getABTestInfo(@NonNull String key){
        // On a hit returns a two-element array of variant then extra info, otherwise null.
        if(TextUtils.isEmpty(key)){
            return null;
        }

        ABTestBean abTestBean = ABTestManager.getInstance().getABtestInfo(key);
        if(abTestBean != null){
            //ABTest上报
            DataReport.abTestDataReport(key, abTestBean, ABTestManager.getInstance().getClientIDStr());

            return new String[]{abTestBean.getVariant(), abTestBean.getExtraInfo()};
        }

        return null;
    }



}
