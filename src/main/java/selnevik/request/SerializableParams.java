/*
 * Serializable string parameters kept in insertion order; put and putAll skip null input instead
 * of storing it.
 */
package selnevik.request;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class SerializableParams implements Serializable {
    public LinkedHashMap<String, String> params;

    public SerializableParams() {
        initParams();
    }

    public final void initParams() {
        params = new LinkedHashMap<>();
    }

    /**
     * Copies all parameters of another instance into these parameters.
     *
     * @param other
     *            another SerializableParams instance
     */
    public void putAll(SerializableParams other) {
        // A null, map-less or empty source changes nothing; keys already present take the source's
        // values.
        if (other != null && other.params != null && !other.params.isEmpty()) {
            params.putAll(other.params);
        }
    }

    public void put(String key, String value) {
        // A repeated key replaces its value but keeps its first position.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }
}
