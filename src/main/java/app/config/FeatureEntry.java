/*
 * Pairs a feature key with either a flag value or a waiting callback.
 */
package app.config;

public class FeatureEntry {
    private String key;
    private boolean enabled;
    private FeatureCallback callback;


    /**
     * Used for queued callbacks; enabled stays false here.
     */
    public FeatureEntry(String key, FeatureCallback callback) {
        this.key = key;
        this.callback = callback;
    }

    public FeatureCallback getCallback() {
        return callback;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Used for parsed flags; callback stays null here.
     */
    public FeatureEntry(String key,  boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }
}
