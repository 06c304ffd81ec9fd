/*
 * Static lookups of feature flags for app code. Each lookup reports the value it hands out, and a
 * missing flag can queue a callback for the next server response.
 */
package app.config;

import android.text.TextUtils;
import android.util.Pair;

public class GrayFeatures {

    /**
     * A known flag goes straight to onSuccess. An unknown one gets onError at once and is then
     * queued, so the same callback later gets onLaterSuccess or onLaterError.
     */
    public static void fetchGray(String featureKey, FeatureCallback callback){
        if (TextUtils.isEmpty(featureKey) || null == callback){
            return;
        }
        Pair<Boolean, Boolean> result = FeatureConfigManager.getInstance().findFeature(featureKey);
        if (null != result){
            callback.onSuccess(featureKey, (boolean)result.second);
            AbTestReporter.reportAbTest(featureKey, (boolean)result.second, false);
        } else {
            callback.onError(featureKey);
            FeatureEntry entry = new FeatureEntry(featureKey, callback);
            PendingFeatureCallbacks.getInstance().addCallback(entry);
        }
    }
    
    /**
     * Missing or empty keys give false, and a missing flag is not reported.
     */
    public static boolean isGrayEnabled(String featureKey){
        if (TextUtils.isEmpty(featureKey)){
            return false;
        }
        Pair<Boolean, Boolean> result = FeatureConfigManager.getInstance().findFeature(featureKey);
        if (null == result){
            return false;
        }
        AbTestReporter.reportAbTest(featureKey, (boolean)result.second, false);
        return (boolean) result.second;
    }

    /**
     * A missing flag reports and returns defaultValue with isDefault set to true. For example, an
     * unknown key with default true returns true.
     */
    public static boolean getGrayOrDefault(String featureKey, boolean defaultValue){
        if (TextUtils.isEmpty(featureKey)){
            return defaultValue;
        }
        Pair<Boolean, Boolean> result = FeatureConfigManager.getInstance().findFeature(featureKey);
        if (null == result){
            AbTestReporter.reportAbTest(featureKey, defaultValue, true);
            return defaultValue;
        }
        AbTestReporter.reportAbTest(featureKey, (boolean)result.second, false);
        return (boolean)result.second;
    }
}
