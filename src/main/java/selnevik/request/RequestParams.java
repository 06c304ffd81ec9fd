/*
 * Request parameters in a LinkedHashMap, kept in insertion order; initParams swaps in an empty
 * map.
 */
package selnevik.request;

import java.util.LinkedHashMap;

public class RequestParams {
    public LinkedHashMap<String, String> params;

    public RequestParams() {
        initParams();
    }

    public final void initParams() {
        params = new LinkedHashMap<>();
    }
}
