/*
 * Deserialises JSON into subclasses of a target class chosen by an integer read from a type field.
 * The Builder fills in the parser and build() registers one Gson deserializer for the target class
 * and, if set, one for an enclosing type. The enclosing deserializer records the type it finds in
 * the parser's currentType, so nested elements without a type field reuse it. Unknown types
 * deserialize to null.
 */
package com.alvevel.business.util.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 多类型的指定的类的json解析器
 * 注意点:
 * 1. 类型名复杂时（list、map)需要 setUpperLevelType()
 * 2. 在builder的onDeserialized中可以对实例的某些变量进行处理
 * <p>
 * 如果希望直接过滤掉null可以使用
 * List<V> r = ListNullFilter.removeNulls(list);
 */
public class MultiTypeJsonParser<T> {

    /**
     * Maps each type number from the JSON field to the concrete class built for it.
     */
    private HashMap<Integer, Class<? extends T>> typeMap = new HashMap<>();

    private Class<T> targetClass;

    private String typeKey;

    private Type upperLevelType;

    private Gson gson;

    /**
     * 为true时优先使用上层反序列化时记录的type
     */
    private boolean useCurrentType;

    /**
     * Shared between calls on the same parser: set by the upper-level deserializer and read by the
     * target one.
     */
    private Integer currentType;


    private Builder<T> builder;


    private Gson cachedGson;

    public static class Builder<T> {

        private MultiTypeJsonParser<T> parser;

        private TargetDeserializer deserializer;


        public Builder() {
            parser = new MultiTypeJsonParser<>();
            parser.builder = this;
        }

        private boolean containsType(Integer type) {
            return parser.typeMap.containsKey(type);
        }

        private Integer parseType(JsonElement typeElement) {
            // JSON null counts as type 0; {"type":2} gives 2, and a non-numeric value makes
            // getAsInt throw.
            return typeElement.isJsonNull() ? 0 : typeElement.getAsInt();
        }

        private TargetDeserializer getDeserializer() {
            return deserializer;
        }

        /**
         * Fails only when no target class was set. Adapters are registered for exact types, so the
         * registered subclasses are read by Gson's default reflection.
         */
        public MultiTypeJsonParser<T> build() {
            deserializer = new TargetDeserializer(parser);

            GsonBuilder builder = new GsonBuilder();
            if (parser.targetClass == null) {
                throw new IllegalStateException("targetClass can not be Null: ");
            }
            builder.registerTypeAdapter(parser.targetClass, deserializer);
            if (parser.upperLevelType != null) {
                builder.registerTypeAdapter(parser.upperLevelType, new TargetUpperLevelDeserializer(parser));
            }

            parser.gson = builder.create();
            return parser;
        }

        public Builder<T> setTargetClass(Class<T> clazz) {
            parser.targetClass = clazz;
            return this;
        }

        public Builder<T> setUpperLevelType(Type upperLevelType) {
            parser.upperLevelType = upperLevelType;
            return this;
        }

        public Builder<T> setTypeKey(String key) {
            parser.typeKey = key;

            return this;
        }


        public Builder<T> registerType(Integer type, Class<? extends T> clazz) {
            parser.typeMap.put(type, clazz);
            return this;
        }

        /**
         * 实例创建后，可以对实例进行一些操作
         */
        protected void onDeserialized(T t, Integer currentType) {

        }

        /**
         * 上层类型反序列化后，可以对结果进行一些操作
         */
        protected void onUpperDeserialized(Object object, Integer currentType) {

        }

        private class TargetUpperLevelDeserializer implements JsonDeserializer<Object> {

            private final MultiTypeJsonParser parser;

            private TargetUpperLevelDeserializer(MultiTypeJsonParser parser) {
                this.parser = parser;
            }

            @Override
            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Uses getGson(), which holds only the target-class adapter, so parsing the
                // upper-level type does not call this deserializer again. When the type key is
                // absent, currentType stays 0 and the stored type is not updated.
                Gson gson = parser.getGson();
                JsonObject jsonObject = (JsonObject) json;
                JsonElement typeElement;
                //尝试获取
                Integer currentType = 0;
                // Input must be a JSON object, because the cast fails otherwise.
                typeElement = jsonObject.has(parser.typeKey) ? jsonObject.get(parser.typeKey) : null;
                if (typeElement != null) {
                    currentType = parseType(typeElement);
                    parser.setCurrentType(currentType);
                }

                if (!containsType(currentType)) {
                    return null;
                }
                Object object = gson.fromJson(json, parser.upperLevelType);
                onUpperDeserialized(object, currentType);

                return object;
            }
        }


        private class TargetDeserializer implements JsonDeserializer<T> {
            private final MultiTypeJsonParser<T> parser;

            private TargetDeserializer(MultiTypeJsonParser<T> parser) {
                this.parser = parser;
            }


            @Override
            public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                Gson gson = parser.gson;
                JsonObject jsonObject = (JsonObject) json;
                JsonElement typeElement;

                Integer currentType;

                //判断是否优先选取上次发现的？
                typeElement = jsonObject.get(parser.typeKey);
                // Order of choice: the recorded type if useCurrentType is set, then the element's
                // own type field, then the type last recorded by an enclosing object (null if
                // none, which matches no registered type).
                if (parser.useCurrentType) {
                    currentType = parser.getCurrentType();
                } else if (typeElement != null) {
                    currentType = parseType(typeElement);
                } else {
                    currentType = parser.getCurrentType();
                }
                if (!containsType(currentType)) {
                    return null;
                }
                T t = gson.fromJson(json, parser.typeMap.get(currentType));
                onDeserialized(t, currentType);
                return t;
            }
        }
    }

    private Builder<T> getBuilder() {
        return builder;
    }

    private Integer getCurrentType() {
        return currentType;
    }

    private void setCurrentType(Integer currentType) {
        this.currentType = currentType;
    }

    public <V> V parseJson(String json, Class<V> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Built lazily on first call; the deserializer exists only after build(), so this must not run
     * before it.
     */
    public Gson getGson() {
        if (null == cachedGson) {
            cachedGson = new GsonBuilder().registerTypeAdapter(targetClass, getBuilder().getDeserializer()).create();
        }
        return cachedGson;
    }

    private MultiTypeJsonParser() {

    }


}
