package json.converter;

import h.p.n.e_2;
import h.p.n.m_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Returns the same pair of converters for every type, ignoring the type and the annotations.
 */
public class JsonConverterFactory extends e_2.a {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public e_2<h.p.e.e_2, ?> a(Type type, Annotation[] annotations, m_2 retrofit) {
        return new JsonResponseBodyConverter<>();
    }

    @Override
    public e_2<?, h.p.e.a> b(Type type, Annotation[] annotations, Annotation[] files, m_2 retrofit) {
        return new JsonRequestBodyConverter<>();
    }

}
