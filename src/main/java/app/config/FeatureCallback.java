/*
 * Receives a feature flag's value or absence, either at once or after a later server response.
 */
package app.config;

public interface FeatureCallback {
    void onSuccess(String featureName, boolean enabled);
    void onLaterSuccess(String featureName, boolean enabled);
    void onError(String featureName);
    void onLaterError(String featureName);
}
