/*
 * Holds a string-keyed map of plain values, nested maps and lists, converts it to and from
 * org.json objects, and reads entries with loose type coercion. fromJson walks a JSONObject
 * recursively, turning each nested JSONObject into a HashMap and each JSONArray into an ArrayList.
 * toJson walks the other way and also expands nested JsonMap values. The typed getters look a key
 * up through getValues(), which creates an empty map if none is held, and fall back to the default
 * only when the key is absent or maps to null. A JSONException inside the conversions is rethrown
 * as a RuntimeException.
 */
package analytics.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用map来表示json
 */
public class JsonMap {

    /**
     * The name is kept only through its getter and setter; toJson and toString leave it out.
     */
    private String name;
    private Map<String, Object> values;

    public JsonMap() {
        values = new HashMap<>();
    }

    /**
     * Keeps the given map itself, so later changes to that map show through this object. Null is
     * allowed and is replaced lazily by getValues or put.
     */
    public JsonMap(Map<String, Object> values) {
        this.values = values;
    }

    public static JsonMap fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }


        Map<String, Object> obj = mapFromJson(json);
        return new JsonMap(obj);
    }

    private static ArrayList<Object> listFromJson(JSONArray json) {
        try {
            ArrayList<Object> ret = new ArrayList<>();
            int len = json.length();
            for (int i = 0; i < len; ++i) {
                Object obj = json.get(i);
                if (obj instanceof JSONArray) {
                    ret.add(listFromJson((JSONArray) obj));
                } else if (obj instanceof JSONObject) {
                    ret.add(mapFromJson((JSONObject) obj));
                } else {
                    ret.add(obj);
                }
            }
            return ret;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, Object> mapFromJson(JSONObject json) {
        try {
            HashMap<String, Object> ret = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object obj = json.get(key);
                if (obj instanceof JSONArray) {
                    ret.put(key, listFromJson((JSONArray) obj));
                } else if (obj instanceof JSONObject) {
                    ret.put(key, mapFromJson((JSONObject) obj));
                } else {
                    ret.put(key, obj);
                }
            }
            return ret;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Booleans pass through, and Integer and Long are true when non-zero. A String is true only
     * for "true" in any letter case, and any other type, such as a Double 1.0, is false.
     */
    private static boolean toBoolean(final Object obj) {
        if (obj instanceof Boolean) {
            return (boolean) obj;
        }
        if (obj instanceof Integer) {
            return ((Integer) obj) != 0;
        }
        if (obj instanceof Long) {
            return ((Long) obj) != 0;
        }
        if (obj instanceof String) {
            return Boolean.parseBoolean((String) obj);
        }
        return false;
    }

    public static JSONArray toJsonArray(final List<Object> list) {
        JSONArray jsonArray = new JSONArray();
        for (Object obj : list) {
            // Lists, maps and JsonMap values are converted recursively; anything else is put as it
            // is.
            if (obj instanceof List) {
                jsonArray.put(toJsonArray((List<Object>) obj));
            } else if (obj instanceof Map) {
                jsonArray.put(toJsonObject((Map<String, Object>) obj));
            } else if (obj instanceof JsonMap) {
                jsonArray.put(((JsonMap) obj).toJson());
            } else {
                jsonArray.put(obj);
            }
        }

        return jsonArray;
    }

    public static JSONObject toJsonObject(final Map<String, Object> ob) {
        JSONObject json = new JSONObject();
        try {
            Set<String> ks = ob.keySet();
            for (String k : ks) {
                Object obj = ob.get(k);
                if (obj instanceof List) {
                    json.put(k, toJsonArray((List<Object>) obj));
                } else if (obj instanceof Map) {
                    json.put(k, toJsonObject((Map<String, Object>) obj));
                } else if (obj instanceof JsonMap) {
                    json.put(k, ((JsonMap) obj).toJson());
                } else {
                    json.put(k, obj);
                }
            }
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Accepts Long, Integer or a numeric String, and a non-numeric String throws
     * NumberFormatException. Any other type, such as a Double 3.7, gives 0 rather than the
     * caller's default.
     */
    private static long toLong(final Object obj) {
        if (obj instanceof Long) {
            return (Long) obj;
        }
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        if (obj instanceof String) {
            return Long.parseLong((String) obj);
        }
        return 0;
    }

    /**
     * Non-string values become their toString, so an Integer 5 is returned as "5".
     */
    private static String toStringOr(final Object obj, String def) {
        if (obj == null) {
            return def;
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        return obj.toString();
    }

    public Object getObject(String key){
        return getValues().get(key);
    }

    public boolean getBoolean(String key) {
        return getBooleanOr(key, false);
    }

    public boolean getBooleanOr(String key, boolean defValue) {
        Object obj = getValues().get(key);
        // The default applies only when the key is missing or mapped to null. A value of an
        // unsupported type that is present yields false instead.
        return obj != null ? toBoolean(obj) : defValue;
    }

    public int getInt(String key) {
        return getIntOr(key, 0);
    }

    public int getIntOr(String key, int defValue) {
        Object obj = getValues().get(key);
        // The long is narrowed to int, so 4294967297L comes back as 1.
        return obj != null ? (int) toLong(obj) : defValue;
    }

    public long getLong(String key) {
        return getLongOr(key, 0);
    }

    public long getLongOr(String key, long defValue) {
        Object obj = getValues().get(key);
        return obj != null ? toLong(obj) : defValue;
    }

    /**
     * Same as getLongOr.
     */
    public long optLong(String key, long defValue) {
        return getLongOr(key, defValue);
    }

    public Map<String, Object> getValues() {
        if (values == null) {
            values = new HashMap<>();
        }
        return values;
    }

    public String getName() {
        return name;
    }

    public String getString(String key) {
        return getStringOr(key, null);
    }


    public String getStringOr(String key, String defValue) {
        return toStringOr(getValues().get(key), defValue);
    }

    public JSONObject toJson() {
        // An unset or empty map gives a new empty object without walking the entries.
        if (values == null || values.size() == 0) {
            return new JSONObject();
        }

        return toJsonObject(values);
    }

    /**
     * Puts every entry into the given object (nested maps and lists as JSON), replacing keys it
     * already holds.
     */
    public void writeTo(JSONObject object) {
        JSONObject json = toJson();
        Iterator<String> keys = json.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                object.put(key, json.get(key));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void put(String key, Object value) {
        if (values == null) {
            values = new HashMap<>();
        }

        values.put(key, value);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
