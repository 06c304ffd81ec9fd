/*
 * Queues callbacks for flags that were missing when first asked for, and settles them when a new
 * flag list arrives on the main thread.
 */
package app.config;

import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PendingFeatureCallbacks {
    
    private static volatile PendingFeatureCallbacks instance;
    private List<FeatureEntry> pendingCallbacks;
    
    public static PendingFeatureCallbacks getInstance(){
        if (null == instance){
            synchronized (PendingFeatureCallbacks.class){
                if (null == instance){
                    instance = new PendingFeatureCallbacks();
                }
            }
        }
        return instance;
    }
    
    private PendingFeatureCallbacks(){
        pendingCallbacks = new CopyOnWriteArrayList<>();
        
    }

    private Pair<Boolean, Boolean> findInList(String featureName, List<FeatureEntry> featureEntries){
        for (FeatureEntry entry : featureEntries){
            if (featureName.equals(entry.getKey())){
                return new Pair<>(true, entry.isEnabled());
            }
        }
        return null;
    }
    
    /**
     * Iterating the copy-on-write list works on a snapshot, so removing entries inside the loop is
     * allowed. Unmatched entries get onLaterError and stay queued, so each later list repeats
     * onLaterError until the key appears.
     */
    public void notifyFeatures(List<FeatureEntry> features){

        for (FeatureEntry entry : pendingCallbacks){
            Pair<Boolean, Boolean> result = findInList(entry.getKey(), features);
            if (null == result){
                entry.getCallback().onLaterError(entry.getKey());
            } else {
                AbTestReporter.reportAbTest(entry.getKey(), result.second,false);
                entry.getCallback().onLaterSuccess(entry.getKey(), result.second);
                pendingCallbacks.remove(entry);
            }
        }
    }
    
    /**
     * contains relies on FeatureEntry equality, which is not overridden, so only the same entry
     * object is skipped. Two fetchGray calls with one key queue two entries.
     */
    public void addCallback(FeatureEntry entry){
        if (!pendingCallbacks.contains(entry)) {
            pendingCallbacks.add(entry);
        }
    }
}
