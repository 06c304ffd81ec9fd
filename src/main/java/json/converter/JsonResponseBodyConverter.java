/*
 * Reads the whole response body as text, parses it into an org.json JSONObject and casts it,
 * unchecked, to the type Retrofit asked for.
 */
package json.converter;

import retrofit2.Converter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonResponseBodyConverter<T> implements Converter<okhttp3.ResponseBody, T> {

    @Override
    public T convert(okhttp3.ResponseBody value) throws IOException {
        try {
            return (T) new JSONObject(value.string());
        } catch (JSONException e) {
            // Text that is not a JSON object, such as an array or an empty body, gives null
            // instead of failing the call. I/O errors while reading still throw.
            return null;
        }
    }

}
