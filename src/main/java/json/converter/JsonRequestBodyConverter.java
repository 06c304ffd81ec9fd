package json.converter;

import h.p.e.z;
import h.p.n.e_2;

/**
 * The body is value.toString() sent with the JSON media type.
 */
final class JsonRequestBodyConverter<T> implements e_2<T, h.p.e.a> {

    private static final z JSON_MEDIA_TYPE = z.a("application/json; charset=UTF-8");

    @Override
    public h.p.e.a a(T value) {
        return h.p.e.a.b(JSON_MEDIA_TYPE, value.toString());
    }

}
