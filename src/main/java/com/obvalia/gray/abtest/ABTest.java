/*
 * Static entry point that looks up A/B test assignments by key and returns the variant and extra
 * info. The Map-based methods are private and go through the ABTestManager singleton; the public
 * ones take a MultiParam and go through ABTestMutliManager. Each successful lookup is first
 * reported through DataReport with the client id, then returned. On a miss the method returns
 * null, or in getValue calls onError and registers the getter with ABTestObserver for later
 * notification.
 */
package com.obvalia.gray.abtest;

import com.obvalia.abtest.IABTestValueGetter;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.gray.abtest.bean.ABTestBean;
import com.obvalia.gray.abtest.bean.MultiParam;
import com.obvalia.utils.Logger2;

import java.util.Map;

/**
 * AB 测试使用逻辑
 * 1. 初始化 initABTest
 * 2. 注册失败之后的 监听 getValue
 **/

public class ABTest {

    private static  void initABTest(@NonNull Context context, @NonNull Map conditionMap, String clientCuid) {
        ABTestManager.getInstance().init(context, conditionMap, clientCuid);
    }

    /**
     * An empty key returns without calling either callback method.
     */
    private static void getValue(@NonNull String abKey, @NonNull IABTestValueGetter valueGetter) {
        if (TextUtils.isEmpty(abKey)) {
            return;
        }

        ABTestBean testBean = ABTestManager.getInstance().getABtestInfo(abKey);
        if (testBean != null) {
            DataReport.abTestDataReport(abKey, testBean, ABTestManager.getInstance().getClientIDStr());
            valueGetter.onSuccess(abKey, testBean.getVariant(), testBean.getExtraInfo());
        } else {
            // onError fires right away, and ABTestObserver also keeps the getter under the plain
            // key.
            valueGetter.onError(abKey);
            ABTestObserver.getInstance().registerNoValueObserver(abKey, valueGetter);
        }
    }

    private static String getVariant(@NonNull String abKey) {
        if (TextUtils.isEmpty(abKey)) {
            return null;
        }
        ABTestBean testBean = ABTestManager.getInstance().getABtestInfo(abKey);

        if (testBean != null) {
            DataReport.abTestDataReport(abKey, testBean, ABTestManager.getInstance().getClientIDStr());
            return testBean.getVariant();
        }
        Logger2.info(" getVariant is null: key" + abKey);
        return null;
    }

    private static String getExtraInfo(@NonNull String abKey) {
        if (TextUtils.isEmpty(abKey)) {
            return null;
        }
        ABTestBean testBean = ABTestManager.getInstance().getABtestInfo(abKey);
        if (testBean != null) {
            DataReport.abTestDataReport(abKey, testBean, ABTestManager.getInstance().getClientIDStr());
            return testBean.getExtraInfo();
        }
        Logger2.info(" getExtraInfo is null: key" + abKey);
        return null;
    }

    private static String[] getABTestInfo(@NonNull String abKey) {
        if (TextUtils.isEmpty(abKey)) {
            return null;
        }
        ABTestBean testBean = ABTestManager.getInstance().getABtestInfo(abKey);
        if (testBean != null) {
            DataReport.abTestDataReport(abKey, testBean, ABTestManager.getInstance().getClientIDStr());
            // Two elements: index 0 is the variant, index 1 the extra info.
            return new String[]{
                testBean.getVariant(),
                testBean.getExtraInfo()
            };
        }
        Logger2.info(" getABTestInfo is null: key" + abKey);
        return null;
    }


    /**
     * Delegates only to the multi-parameter manager.
     */
    public static void clearABInfo() {
        ABTestMutliManager.getInstance().clearABInfo();
    }

    public static void setReportStrategyImmediately(boolean immediate) {
        DataReport.setReportStrategyImmediately(immediate);
    }

    public static void initABTest(@NonNull Context context, MultiParam[] multiParams) {
        ABTestMutliManager.getInstance().init(context, multiParams);
    }

    public static void getValue(@NonNull Context context, @NonNull String abKey, @NonNull MultiParam param, @NonNull IABTestValueGetter valueGetter) {
        if (TextUtils.isEmpty(abKey)) {
            return;
        }
        // The observer key joins the parameter's key and the test key, e.g. "p" and "k" give
        // "p@_@k". The lookup itself still uses abKey and param separately.
        String abkeyOld =  param.getParamKey(context) + "@_@" + abKey;
        ABTestBean testBean = ABTestMutliManager.getInstance().getABtestInfo(abKey, param);

        if (testBean != null) {
            // The client id reported is the one tied to this param.
            DataReport.abTestDataReport(abKey, testBean, ABTestMutliManager.getInstance().getClientIDStr(param));
            valueGetter.onSuccess(abKey, testBean.getVariant(), testBean.getExtraInfo());
        } else {
            valueGetter.onError(abKey);
            // Registered under the combined key, so getters for the same test key with different
            // params stay apart.
            ABTestObserver.getInstance().registerNoValueObserver(abkeyOld, valueGetter);
        }
    }

    public static String getVariant(@NonNull String abKey, @NonNull MultiParam param) {
        Logger2.debug(" abKey " + abKey + "  param " + param.toString());
        ABTestBean testBean = ABTestMutliManager.getInstance().getABtestInfo(abKey, param);

        if (testBean != null) {
            DataReport.abTestDataReport(abKey, testBean, ABTestMutliManager.getInstance().getClientIDStr(param));
            return testBean.getVariant();
        }
        Logger2.info(" getVariant is null: key " + abKey + "  is null");
        return null;
    }

    public static String getExtraInfo(@NonNull String abKey, @NonNull MultiParam param) {
        if (TextUtils.isEmpty(abKey)) {
            return null;
        }
        ABTestBean testBean = ABTestMutliManager.getInstance().getABtestInfo(abKey, param);
        if (testBean != null) {
            DataReport.abTestDataReport(abKey, testBean, ABTestMutliManager.getInstance().getClientIDStr(param));
            return testBean.getExtraInfo();
        }
        Logger2.info(" getExtraInfo is null: key " + abKey + "  is null");
        return null;
    }

    /**
     * Same shape as the private overload: variant then extra info, or null on an empty key or a
     * miss.
     */
    public static String[] getABTestInfo(@NonNull String abKey, @NonNull MultiParam param) {
        if (TextUtils.isEmpty(abKey)) {
            return null;
        }
        ABTestBean testBean = ABTestMutliManager.getInstance().getABtestInfo(abKey, param);
        if (testBean != null) {
            DataReport.abTestDataReport(abKey, testBean, ABTestMutliManager.getInstance().getClientIDStr(param));
            return new String[]{
                testBean.getVariant(),
                testBean.getExtraInfo()
            };
        }
        Logger2.info(" getABTestInfo is null: key" + abKey);
        return null;
    }

}
