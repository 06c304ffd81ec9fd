/*
 * Turns any request argument into a request body by sending its toString() text as JSON.
 */
package json.converter;

import okhttp3.MediaType;
import retrofit2.Converter;

final class JsonRequestBodyConverter<T> implements Converter<T, okhttp3.RequestBody> {

    /**
     * The charset=UTF-8 parameter makes RequestBody.create encode the string as UTF-8.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public okhttp3.RequestBody convert(T value) {
        return okhttp3.RequestBody.create(JSON_MEDIA_TYPE, value.toString());
    }

}
