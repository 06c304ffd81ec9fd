/*
 * A Retrofit converter factory that returns the JSON request and response converters for every
 * type, whatever the declared type or annotations.
 */
package json.converter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<okhttp3.ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so Retrofit stops at this factory and never asks factories added
        // after it about response bodies.
        return new JsonResponseBodyConverter<>();
    }

    @Override
    public Converter<?, okhttp3.RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] files, Retrofit retrofit) {
        return new JsonRequestBodyConverter<>();
    }

}
