package cn.obvalia.talk.ui.moments.model.parser;

/**
 * Typed front of the shared multi-type JSON parser for the moments lists.
 * T is the list class a response decodes to, E the base class of the card payloads (decoded to
 * the subclass registered for the value of the type element) and U the card class that holds a
 * payload next to its type element.
 * Decoding is done by com.alvevel.business.util.parser.MultiTypeJsonParser: a card whose type
 * value has no registered class decodes to null.
 */
public class MultiTypeJsonParser<T, E, U> {

    private final com.alvevel.business.util.parser.MultiTypeJsonParser<E> parser;

    private MultiTypeJsonParser(com.alvevel.business.util.parser.MultiTypeJsonParser<E> parser) {
        this.parser = parser;
    }

    public T fromJson(String json, Class<T> classOfT) {
        return parser.parseJson(json, classOfT);
    }

    public static class Builder<T, E, U> {

        private final com.alvevel.business.util.parser.MultiTypeJsonParser.Builder<E> builder =
                new com.alvevel.business.util.parser.MultiTypeJsonParser.Builder<>();

        /**
         * Name of the JSON element whose integer value selects the payload class.
         */
        public Builder<T, E, U> registerTypeElementName(String name) {
            builder.setTypeKey(name);
            return this;
        }

        public Builder<T, E, U> registerTargetClass(Class<E> targetClass) {
            builder.setTargetClass(targetClass);
            return this;
        }

        public Builder<T, E, U> registerTargetUpperLevelClass(Class<U> upperLevelClass) {
            builder.setUpperLevelType(upperLevelClass);
            return this;
        }

        /**
         * The class must differ from the target class.
         */
        public Builder<T, E, U> registerTypeElementValueWithClassType(int value, Class<? extends E> clazz) {
            builder.registerType(value, clazz);
            return this;
        }

        public MultiTypeJsonParser<T, E, U> build() {
            return new MultiTypeJsonParser<>(builder.build());
        }
    }
}
