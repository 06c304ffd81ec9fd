/*
 * Callbacks that deliver an experiment's variant and extra info, or an error, now or after a
 * config update.
 */
package com.obvalia.abtest;

public interface IABTestValueGetter {
    void onSuccess(String key, String variant, String extraInfo);

    void onError(String key);//无法获取

    void onLaterSuccess(String key, String variant, String extraInfo);//之后才能获取的 拿到值

    void onLaterError(String key);//之后无法获取

}
