/*
 * Keeps one shared A/B experiment manager that registers condition maps per parameter name, starts
 * the ABTest library with them, and hands out experiment variants from a memory cache, the library
 * or local storage. updateParams must run before initAll, which adds device id and app version to
 * every registered condition and then schedules a cleanup pass. Each variant or extra info read or
 * written goes to the "abexperience" SharedPreferences under keys built from experiment and
 * parameter names, and the key is recorded in storedKeys. About ten seconds after initAll on the
 * main thread, an idle handler deletes every stored entry that was not recorded in this run.
 */
package com.alvevel.business.util.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.NonNull;

import com.obvalia.gray.abtest.ABTest;
import com.obvalia.abtest.IABTestValueGetter;
import com.obvalia.gray.abtest.bean.MultiParam;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppVersionUtil;

import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * AB测试实验管理器
 */
public class ABTestManager {

    /**
     * key: 参数名 value:MultiParam
     */
    private HashMap<String, MultiParam> paramMap = new HashMap<>();

    /**
     * key: 实验名
     * value: variant
     */
    private HashMap<String, String> variantCache = new HashMap<>();

    private HashMap<String, String> valueCache = new HashMap<>();

    /**
     * Every preference key read or written since start or the last clearCache; the cleanup pass
     * keeps only these, and repeated adds only make duplicate entries.
     */
    private final ArrayList<String> storedKeys = new ArrayList<>();

    /**
     * Runs once when the main queue goes idle, because returning false removes the handler. Keys
     * are first gathered from getAll and then removed one apply at a time.
     */
    private MessageQueue.IdleHandler cleanupHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("abexperience", Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                return false;
            }
            ArrayList<String> waitRemoveKeys = new ArrayList<>();
            Set<? extends Map.Entry<String, ?>> entries = sharedPreferences.getAll().entrySet();
            for (Map.Entry<String, ?> entry : entries) {
                if (!storedKeys.contains(entry.getKey())) {
                    waitRemoveKeys.add(entry.getKey());
                }
            }

            for (String key : waitRemoveKeys) {
                sharedPreferences.edit().remove(key).apply();
            }
            return false;
        }
    };


    /**
     * The nested holder class is initialised on first call, so exactly one instance is built,
     * lazily, through JVM class initialisation.
     */
    public static ABTestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ABTestManager INSTANCE = new ABTestManager();
    }

    /**
     * Keys are plain concatenations: experiment "exp" with parameter "home" gives "expextrahome".
     */
    private String extraKey(@NonNull String key, @NonNull String paramName) {
        return key + "extra" + paramName;
    }

    private String variantKey(@NonNull String key, @NonNull String paramName) {
        return key + "variant" + paramName;
    }

    /**
     * Returns "" when preferences are unavailable or nothing is stored, and records the key so the
     * later cleanup keeps the entry.
     */
    private String readStoredVariant(@NonNull String key, @NonNull String paramName) {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("abexperience", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return "";
        }
        storedKeys.add(variantKey(key, paramName));
        return sharedPreferences.getString(variantKey(key, paramName), "");
    }

    /**
     * Set once cleanup is posted, so repeated initAll calls on the main thread post only one
     * delayed task.
     */
    private boolean idleScheduled;

    /**
     * Only posts from the main thread; a call from any other thread does nothing and leaves
     * idleScheduled false, so a later main-thread call can still schedule. The runnable runs on
     * the main looper, so myQueue there is the main queue.
     */
    private void scheduleCleanup() {
        Thread main = Looper.getMainLooper().getThread();
        if (Thread.currentThread() != main) {
            return;
        }

        if (idleScheduled) {
            return;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(cleanupHandler);
            }
        }, 10 * 1000);

        idleScheduled = true;
    }


    /**
     * apply writes in the background; the value is stored under key + "extra" + paramName.
     */
    private void storeExtra(@NonNull String key, @NonNull String paramName, String extra) {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("abexperience", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        storedKeys.add(extraKey(key, paramName));
        sharedPreferences.edit().putString(extraKey(key, paramName), extra).apply();
    }

    private void storeVariant(@NonNull String key, @NonNull String paramName, String value) {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("abexperience", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        storedKeys.add(variantKey(key, paramName));
        sharedPreferences.edit().putString(variantKey(key, paramName), value).apply();
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        // Clearing storedKeys too means a cleanup pass that runs afterwards deletes every stored
        // entry not read or written again.
        variantCache.clear();
        valueCache.clear();
        storedKeys.clear();
    }

    /**
     * 通过实验名获取实验值
     *
     * @param key   实验名
     * @param param 实验参数名
     */
    public void fetchValue(@NonNull final String key, @NonNull final String param, final IABTestValueGetter valueGetter) {
        // paramMap.get(param) is null when the parameter was never registered. Both success
        // callbacks persist the variant and extra info before passing them on, and a late error
        // reaches the caller as a plain onError.
        ABTest.getValue(AppContext.getContext(), key, paramMap.get(param), new IABTestValueGetter() {
            @Override
            public void onLaterSuccess(String abKey, String variant, String extraInfo) {
                storeVariant(key, param, variant);
                storeExtra(key, param, extraInfo);
                if (valueGetter != null) {
                    valueGetter.onLaterSuccess(abKey, variant, extraInfo);
                }
            }

            @Override
            public void onError(String abKey) {
                if (valueGetter != null) {
                    valueGetter.onError(abKey);
                }
            }

            @Override
            public void onLaterError(String abKey) {
                if (valueGetter != null) {
                    valueGetter.onError(abKey);
                }
            }

            @Override
            public void onSuccess(String abKey, String variant, String extraInfo) {
                storeVariant(key, param, variant);
                storeExtra(key, param, extraInfo);
                if (valueGetter != null) {
                    valueGetter.onSuccess(abKey, variant, extraInfo);
                }
            }
        });
    }

    /**
     * 通过实验名获取实验的key
     *
     * @param key   实验名
     * @param param 实验参数名
     */
    public String getCachedVariant(@NonNull final String key, @NonNull final String param) {
        // Unregistered parameters give the literal "unknown". The cache is keyed by experiment
        // only, so after ("exp", "a") a call with ("exp", "b") returns the variant cached for "a".
        if (paramMap.get(param) == null) {
            return "unknown";
        }

        if (variantCache.get(key) == null) {
            String variant = ABTest.getVariant(key, paramMap.get(param));
            variantCache.put(key, variant);
        }

        return variantCache.get(key);
    }


    /**
     * A non-null result, "unknown" included, is persisted and cached. On null, the last stored
     * variant is returned (or "") and an asynchronous fetch is started, whose success stores the
     * fresh variant for the next call.
     */
    public String getVariantOrStored(@NonNull final String key, @NonNull final String param) {
        String variant = getCachedVariant(key, param);
        if (variant != null) {
            storeVariant(key, param, variant);
            variantCache.put(key, variant);
            return variant;
        } else {
            String storedVariant = readStoredVariant(key, param);
            if (AppContext.getContext() != null && paramMap.get(param) != null) {
                fetchValue(key, param, null);
            }
            return storedVariant;
        }
    }

    /**
     * 获取实验的key
     *
     * @param key   实验名
     * @param param 实验参数名
     */
    public String fetchVariant(@NonNull final String key, @NonNull final String param) {
        // Unlike getCachedVariant this always asks the library and overwrites the cached variant
        // for the experiment.
        if (paramMap.get(param) == null) {
            return "unknown";
        }

        String variant = ABTest.getVariant(key, paramMap.get(param));
        variantCache.put(key, variant);
        return variant;

    }

    /**
     * 初始化所有的实验
     */
    public void initAll() {
        // With no registered parameters neither initialisation nor cleanup happens.
        if (paramMap.size() == 0) {
            return;
        }

        MultiParam[] multiParams = new MultiParam[paramMap.size()];
        int index = 0;
        for (Map.Entry<String, MultiParam> entry : paramMap.entrySet()) {
            // A missing device id becomes "", and "-debug" is removed from the version, so
            // "1.2.0-debug" is sent as "1.2.0". The condition maps are changed in place, so these
            // values stay in paramMap.
            String did = DeviceUtils.getDeviceId(AppContext.getContext());
            if (did == null) {
                did = "";
            }
            MultiParam mp = entry.getValue();
            mp.getCondtion().put("did", did);
            mp.getCondtion().put("app_version", AppVersionUtil.getVersionName(AppContext.getContext()).replace("-debug", ""));
            multiParams[index] = mp;
            index++;
        }
        ABTest.initABTest(AppContext.getContext(), multiParams);

        scheduleCleanup();
    }


    /**
     * 注册实验参数
     *
     * @param name   参数名
     * @param params 实验param
     */
    public void updateParams(String name, Map<String, String> params) {
        // Conditions merge with the existing ones and new values win: existing {a=1, b=2} plus
        // {b=3} gives {a=1, b=3}. A fresh MultiParam always replaces the old entry.
        if (params == null) {
            params = new HashMap<>();
        }
        MultiParam mp = paramMap.get(name);
        if (mp != null) {
            Map<String, String> ps = mp.getCondtion();
            if (ps != null) {
                // 保留以前的属性
                ps.putAll(params);
                params = ps;
            }
        }
        mp = new MultiParam(name, params);
        paramMap.put(name, mp);
    }

}
