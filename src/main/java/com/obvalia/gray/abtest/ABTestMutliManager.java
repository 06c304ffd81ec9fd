/*
 * Singleton that fetches multi-group A/B experiment assignments and serves them by group and
 * experiment key. init turns each MultiParam into a group with a client_id and an optional
 * condition, then hands the body to the inherited initABTest. The response reaches
 * parseAndSaveResult, which fills abTestBeanMap through parseABConfig and saves it in the shape
 * generalJson writes; the non-post branch of parseABConfig reads that same shape back. Every parse
 * that completes posts the whole map to ABTestObserver on the main thread, and the getters return
 * null until the inherited hasInit flag is set.
 */
package com.obvalia.gray.abtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvalia.gray.abtest.bean.ABTestBean;
import com.obvalia.gray.abtest.bean.MultiParam;
import com.obvalia.network.HttpClient;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.Logger2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ab test 管理类
 */
public class ABTestMutliManager extends ABManager {
    /**
     * Passed to initABTest as its first argument in init.
     */
    private static final String abmulti_release = "abmulti_release";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ABTestMutliManager mInstance;
    /**
     * Outer key is MultiParam.getParamKey, inner key is the experiment key. The non-post branch of
     * parseABConfig replaces this instance with a concurrent copy of Gson's map.
     */
    private Map<String, Map<String, ABTestBean>> abTestBeanMap = new ConcurrentHashMap<>(10);
    /**
     * Order matters: results[i] in the response is stored under mParams[i]'s key, so this array
     * must keep the order of the groups sent in init.
     */
    private MultiParam[] mParams;
    /**
     * Cleared by parseAndSaveResult before each parse, set by parseABConfig when the post branch
     * throws, then read right after the parse.
     */
    private boolean mPostParseFailed;

    private static final String API_PATH = "/abapi/base/abexperiment/experiments/mutil_batch_assign";

    private ABTestMutliManager() {
    }

    public static ABTestMutliManager getInstance() {
        if (mInstance == null) {
            synchronized (ABTestMutliManager.class) {
                if (mInstance == null) {
                    mInstance = new ABTestMutliManager();
                }
            }
        }

        return mInstance;
    }

    @Override
    protected void clearABMemory() {
        abTestBeanMap.clear();
    }

    /**
     * Reads the preference key abmutli_version, which saveABVersion writes, and gives 0 when it is
     * absent.
     */
    @Override
    protected int getABVersion() {
        return AppConfig.getInstance().getPreferences().getInt("abmutli_version", 0);
    }

    /**
     * Two-level lookup: the param's hashed key picks the group, then experimentKey picks the bean.
     * It returns null when the manager is not initialised, when param or its key is empty, or when
     * either level is missing.
     */
    public ABTestBean getABtestInfo(String experimentKey, MultiParam param) {
        if (!hasInit) {
            Logger2.error("Multi Manager has not init");
            return null;
        }

        if (param == null || abTestBeanMap == null || TextUtils.isEmpty(param.getParamKey(mContext))) {
            Logger2.debug("abTestBeanMap is null");
            return null;
        }

        Map<String, ABTestBean> map = abTestBeanMap.get(param.getParamKey(mContext));

        if (map != null && map.get(experimentKey) != null) {
            return map.get(experimentKey);
        }

        return null;
    }

    public String getClientIDStr(MultiParam param) {
        return param.getClientId(mContext);
    }

    /**
     * Same two-level lookup as getABtestInfo, but returns only the bean's extra info.
     */
    public String getExtraInfo(@NonNull String experimentKey, @NonNull MultiParam param) {
        if (!hasInit) {
            Logger2.error("Multi Manager has not init");
            return null;
        }

        if (param == null || abTestBeanMap == null || TextUtils.isEmpty(param.getParamKey(mContext))) {
            return null;
        }

        Map<String, ABTestBean> map = abTestBeanMap.get(param.getParamKey(mContext));

        if (map != null && map.get(experimentKey) != null) {
            return map.get(experimentKey).getExtraInfo();
        }

        return null;
    }

    @Override
    protected void parseAndSaveResult(HttpClient.HttpResult result) {
        try {
            JSONObject object = result.data;
            // Shallow copy made before clearing, so a failed post parse can put the old groups
            // back. The inner maps are shared with the copy, not duplicated.
            Map<String, Map<String, ABTestBean>> previous = new HashMap<>(abTestBeanMap);
            mPostParseFailed = false;

            abTestBeanMap.clear();
            // A missing ent object makes parseABConfig throw inside its own try, which marks the
            // parse as failed. An empty results array returns without error, so the map stays
            // empty, an empty object is saved and no observer is notified.
            parseABConfig(object.optJSONObject("ent"), true);
            if (mPostParseFailed) {
                // Keeps the previous buckets and the stored config when the response cannot be parsed.
                abTestBeanMap.clear();
                abTestBeanMap.putAll(previous);
                return;
            }

            // Reached only after a successful parse, so the stored config is never replaced by a
            // failed response.
            saveABTestConfig(generalJson());
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
    }

    /**
     * Serialises the map as {paramKey: {experimentKey: {version, experiment_id, variant,
     * extra_info}}}; grayKey is not written. org.json drops a key whose value is null, so a bean
     * with no extra info has no extra_info field. Any exception ends the loops, and the partly
     * filled object is returned.
     */
    private JSONObject generalJson() {

        JSONObject ret = new JSONObject();
        if (abTestBeanMap == null) {
            return ret;
        }
        try {
            for (Map.Entry<String, Map<String, ABTestBean>> entry : abTestBeanMap.entrySet()) {
                JSONObject experimentJson = new JSONObject();
                String key = entry.getKey();
                for (Map.Entry<String, ABTestBean> entry1 : entry.getValue().entrySet()) {
                    String experimentKey = entry1.getKey();
                    ABTestBean bean = entry1.getValue();

                    JSONObject beanJson = new JSONObject();
                    beanJson.put("version", bean.getVersion());
                    beanJson.put("experiment_id", bean.getExperimentID());
                    beanJson.put("variant", bean.getVariant());
                    beanJson.put("extra_info", bean.getExtraInfo());
                    experimentJson.put(experimentKey, beanJson);
                }
                ret.put(key, experimentJson);
            }
            Logger2.debug("ret:" + ret);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected void saveABVersion(int version) {
        AppConfig.getInstance().getPreferences().edit().putInt("abmutli_version", version).apply();
    }


    /**
     * Same lookup as getABtestInfo, returning the bean's variant.
     */
    public String getVariant(@NonNull String experimentKey, @NonNull MultiParam param) {
        if (!hasInit) {
            Logger2.error("Multi Manager has not init");
            return null;
        }

        if (abTestBeanMap == null || TextUtils.isEmpty(param.getParamKey(mContext))) {
            return null;
        }

        Map<String, ABTestBean> map = abTestBeanMap.get(param.getParamKey(mContext));

        if (map != null && map.get(experimentKey) != null) {
            return map.get(experimentKey).getVariant();
        }

        return null;
    }

    @Override
    protected void parseABConfig(JSONObject config, boolean isPost) {
        try {
            Gson gson = new Gson();
            if (isPost) {
                /**
                 * post的规则
                 * [
                 *  {},
                 *  {}
                 * ]
                 */
                JSONArray array = config.getJSONArray("results");
                if (array.length() == 0) {
                    return;
                }

                // Pairs results by index with mParams. If there are more results than params, the
                // index overruns and the parse counts as failed.
                for (int i = 0; i < array.length(); i++) {
                    String val = array.get(i).toString();
                    // An empty element stops the loop without error. Groups parsed so far stay,
                    // later ones are dropped, and no notification is posted.
                    if (TextUtils.isEmpty(val)) {
                        return;
                    }
                    // Gson fills ABTestBean by matching JSON keys to its field names.
                    Map<String, ABTestBean> beanMap = gson.fromJson(val, new TypeToken<HashMap<String, ABTestBean>>() {
                    }.getType());

                    // abTestBeanMap is a ConcurrentHashMap, which rejects null values, so an
                    // element that Gson reads as null throws here and the parse counts as failed.
                    abTestBeanMap.put(mParams[i].getParamKey(mContext), beanMap);
                }
            } else {
                Type type = new TypeToken<Map<String, Map<String, ABTestBean>>>() {
                }.getType();
                Map<String, Map<String, ABTestBean>> loaded = gson.fromJson(config.toString(), type);
                // A null inner map in the stored JSON makes this copy throw. Because isPost is
                // false, the error is only printed and the old map stays.
                abTestBeanMap = new ConcurrentHashMap<>(loaded);

                Logger2.debug("bean map:" + abTestBeanMap.size());
            }

            // Runs only when parsing neither threw nor returned early. The runnable reads the
            // field when it runs on the main thread, so it sees whatever map is current at that
            // moment.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ABTestObserver.getInstance().finishGetABTestConfig(abTestBeanMap, 0);
                }
            });
        } catch (Exception e) {
            // Only post failures are flagged; parseAndSaveResult uses the flag to restore the
            // previous map.
            if (isPost) {
                mPostParseFailed = true;
            }
            e.printStackTrace();
        }
    }


    /**
     * The request is skipped when the concatenated keys of the incoming params equal those of the
     * current mParams. For example, keys k1 and k2 give k1k2 on both sides. An exception during
     * this check falls through to a fresh request.
     */
    public void init(@NonNull Context context, @NonNull MultiParam[] params) {
        Logger2.debug("init");
        try {
            if (mParams != null) {
                StringBuilder oldBuilder = new StringBuilder();
                for (MultiParam param : params) {
                    oldBuilder.append(param.getParamKey(context));
                }

                StringBuilder newBuilder = new StringBuilder();
                for (MultiParam param : mParams) {
                    newBuilder.append(param.getParamKey(context));
                }

                if (oldBuilder.toString().equals(newBuilder.toString())) {
                    Logger2.debug("has equal not need init");
                    return;
                }

            }
        } catch (Exception e) {
            Logger2.debug("check error, start init");
        }

        Logger2.debug("start init ");

        // Set before the request so that the response can be matched back to the params by index.
        mContext = context;
        mParams = params;

        JSONObject root = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            for (MultiParam param : params) {
                JSONObject group = new JSONObject();
                group.put("client_id", param.getClientId(context));

                if (param.getCondtion() != null) {
                    // The condition map becomes a nested JSON object, with its entries in the
                    // map's iteration order.
                    JSONObject conditionObj = new JSONObject(param.getCondtion());
                    group.put("condition", conditionObj);
                }

                array.put(group);
            }

            root.put("groups", array);

            initABTest(abmulti_release, API_PATH, root);
        } catch (Exception e) {
            Logger2.error("init ab test error");
        }

    }
}
