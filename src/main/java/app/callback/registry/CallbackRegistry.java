/*
 * Holds callbacks by string key in a thread-safe map and runs all of them on demand, through a
 * shared instance or a separately constructed one.
 */
package app.callback.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackRegistry {

    private static CallbackRegistry instance = new CallbackRegistry();
    private Map<String, ActionCallback> callbacks;

    public CallbackRegistry(){
        callbacks = new ConcurrentHashMap<>();
    }
    
    public static CallbackRegistry getInstance(){
        return instance;
    }
    
    /**
     * A second registration under the same key replaces the earlier callback.
     */
    public void register(final String key, final ActionCallback callback){
        callbacks.put(key, callback);
    }
    
    /**
     * Runs each registered callback in the map's iteration order, not registration order.
     */
    public void invokeAll(){
        for (String key : callbacks.keySet()){
            callbacks.get(key).invoke();
        }
    }
}
