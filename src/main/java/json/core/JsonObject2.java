/*
 * Parsing hands the text to org.json, then fromOrgJson copies the result recursively into this
 * class and JsonArray. toString runs toOrgJson the other way and lets org.json print. The two
 * converters are package-level, so JsonArray prints through them too. put guards names and
 * numbers, while JsonArray.values is filled without such checks.
 */
package json.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON object whose names keep their insertion order. Nested objects are JsonObject2, nested
 * arrays JsonArray; a JSON null reads back as NULL. Parsing and printing go through org.json.
 */
public class JsonObject2 {

    /**
     * Stands for JSON null. NULL.equals(null) is true, so a missing value and null compare alike.
     */
    public static final Object NULL = JSONObject.NULL;

    private final Map<String, Object> nameValuePairs = new LinkedHashMap<>();

    public JsonObject2() {
    }

    public JsonObject2(String json) throws JsonException {
        Object value;
        try {
            // nextValue reads one value, so text holding an array or a bare number parses but is
            // rejected just below; invalid text surfaces as JsonException with the org.json cause.
            value = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new JsonException(e.getMessage(), e);
        }
        if (!(value instanceof JSONObject)) {
            throw new JsonException("Value " + value + " cannot be converted to JsonObject2");
        }
        JSONObject source = (JSONObject) value;
        Iterator<String> names = source.keys();
        while (names.hasNext()) {
            String name = names.next();
            // A JSON null arrives as JSONObject.NULL and is kept as is, which is the NULL
            // constant.
            nameValuePairs.put(name, fromOrgJson(source.opt(name)));
        }
    }

    static Object fromOrgJson(Object value) {
        if (value instanceof JSONObject) {
            JsonObject2 object = new JsonObject2();
            JSONObject source = (JSONObject) value;
            Iterator<String> names = source.keys();
            while (names.hasNext()) {
                String name = names.next();
                object.nameValuePairs.put(name, fromOrgJson(source.opt(name)));
            }
            return object;
        }
        if (value instanceof JSONArray) {
            JsonArray array = new JsonArray();
            JSONArray source = (JSONArray) value;
            for (int i = 0; i < source.length(); i++) {
                array.values.add(fromOrgJson(source.opt(i)));
            }
            return array;
        }
        // Strings, numbers, booleans and NULL are shared unchanged.
        return value;
    }

    static Object toOrgJson(Object value) throws JSONException {
        if (value instanceof JsonObject2) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> entry : ((JsonObject2) value).nameValuePairs.entrySet()) {
                object.put(entry.getKey(), toOrgJson(entry.getValue()));
            }
            return object;
        }
        if (value instanceof JsonArray) {
            JSONArray array = new JSONArray();
            List<Object> values = ((JsonArray) value).values;
            for (Object item : values) {
                array.put(toOrgJson(item));
            }
            return array;
        }
        return value;
    }

    /**
     * Puts value under name, replacing any earlier value; a null value removes the name.
     */
    public JsonObject2 put(String name, Object value) throws JsonException {
        if (name == null) {
            throw new JsonException("Names must be non-null");
        }
        // To store a JSON null, pass NULL, which is not null and so is kept.
        if (value == null) {
            nameValuePairs.remove(name);
            return this;
        }
        // Only Double and Float are checked: JSON has no form for NaN or infinity, e.g. put("x",
        // 0.0 / 0) throws.
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            if (Double.isNaN(number) || Double.isInfinite(number)) {
                throw new JsonException("Forbidden numeric value: " + value);
            }
        }
        nameValuePairs.put(name, value);
        return this;
    }

    public Object opt(String name) {
        return name == null ? null : nameValuePairs.get(name);
    }

    public Object get(String name) throws JsonException {
        Object result = opt(name);
        // A stored NULL is a real object, so get returns it; only a missing name throws.
        if (result == null) {
            throw new JsonException("No value for " + name);
        }
        return result;
    }

    public JsonArray optArray(String name) {
        Object value = opt(name);
        return value instanceof JsonArray ? (JsonArray) value : null;
    }

    public JsonObject2 optObject(String name) {
        Object value = opt(name);
        return value instanceof JsonObject2 ? (JsonObject2) value : null;
    }

    public Iterator<String> keys() {
        // Keys come in insertion order, and the iterator is over the live key set, so its remove
        // deletes the pair.
        return nameValuePairs.keySet().iterator();
    }

    /**
     * The compact JSON text, or null when a value cannot be written.
     */
    @Override
    public String toString() {
        try {
            // Nested values convert on each call, so printing a large tree rebuilds it in org.json
            // form every time.
            return toOrgJson(this).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
