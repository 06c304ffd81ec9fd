/*
 * Callback that receives one string key and its value per call.
 */
package app.image3;

public interface KeyValueListener {
    public void onEntry(String key, String value);
}
