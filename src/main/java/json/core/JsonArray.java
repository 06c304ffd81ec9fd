package json.core;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array. Its values list is open: callers read and add to it directly.
 */
public class JsonArray {

    public final List<Object> values = new ArrayList<>();

    public JsonArray() {
    }

    /**
     * The value at index, or null when the index is out of range.
     */
    public Object opt(int index) {
        if (index < 0 || index >= values.size()) {
            return null;
        }
        return values.get(index);
    }

    public JsonObject2 optObject(int index) {
        Object value = opt(index);
        return value instanceof JsonObject2 ? (JsonObject2) value : null;
    }

    @Override
    public String toString() {
        try {
            return JsonObject2.toOrgJson(this).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
