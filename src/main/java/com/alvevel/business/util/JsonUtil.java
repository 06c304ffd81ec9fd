package com.alvevel.business.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Maps JSON text onto beans and back with Gson.
 * fromJson and parseJson answer null when the text cannot be mapped; parse and parseList let the
 * Gson exception reach the caller.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Null when json is null or empty, or when it cannot be mapped onto clazz.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as fromJson: null when the text cannot be mapped.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * Throws Gson's JsonParseException when the text cannot be mapped onto clazz.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Maps a JSON array onto a list of clazz. Throws Gson's JsonParseException when the text
     * is not such an array.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
