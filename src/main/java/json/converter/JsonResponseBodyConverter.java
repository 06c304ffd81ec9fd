package json.converter;

import h.p.n.e_2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unchecked cast means T must accept a JSONObject.
 */
final class JsonResponseBodyConverter<T> implements e_2<h.p.e.e_2, T> {

    @Override
    public T a(h.p.e.e_2 value) throws IOException {
        try {
            // Text that is not a JSON object gives null, not an exception.
            return (T) new JSONObject(value.q());
        } catch (JSONException e) {
            return null;
        }
    }

}
