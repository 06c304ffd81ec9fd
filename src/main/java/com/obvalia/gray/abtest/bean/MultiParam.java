/*
 * Describes one request group: a client id and an optional condition map, from which a hashed key
 * is computed once and cached. ABTestMutliManager sends the client id and the conditions, and
 * files the group's results under that key.
 */
package com.obvalia.gray.abtest.bean;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.utils.CharUtils;
import com.obvalia.utils.DisplayUtils;

import java.util.Iterator;
import java.util.Map;

public class MultiParam {
    private String mClientId = "";
    private Map<String, String> mConditionMap;
    private String mParamKey;

    /**
     * @param idKey       为空时使用 DisplayUtils.getDeviceId(context)
     * @param conditonMap 过滤条件
     */
    public MultiParam(String idKey, Map conditonMap) {
        this.mClientId = idKey;
        this.mConditionMap = conditonMap;
    }

    /**
     * When idKey is empty, falls back to the device id and stores it in mClientId, so later calls
     * return that stored value.
     */
    public String getClientId(Context context) {
        if (TextUtils.isEmpty(mClientId)) {
            mClientId = DisplayUtils.getDeviceId(context);
        }
        return mClientId;
    }

    public Map getCondtion() {
        return mConditionMap;
    }

    /**
     * 条件键值 + client id 拼接后计算
     */
    public String getParamKey(Context context) {
        // Computed once and then cached, so later changes to the condition map or the client id do
        // not change it. For example, conditions {a=1} with client id c hash the string a1c.
        // Entries follow the map's iteration order, and each key and value is cast to String.
        if (TextUtils.isEmpty(mParamKey)) {
            StringBuilder builder = new StringBuilder();
            if (mConditionMap != null) {
                Iterator iterator = mConditionMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    builder.append((String) entry.getKey()
                            + (String) entry.getValue());
                }
            }
            builder.append(getClientId(context));
            mParamKey = CharUtils.hash(builder.toString());
        }
        return mParamKey;
    }

    @Override
    public String toString() {
        return "MultiParam{" +
                "mClientId='" + mClientId + '\'' +
                ", mConditionMap=" + mConditionMap +
                ", mParamKey='" + mParamKey + '\'' +
                '}';
    }
}
