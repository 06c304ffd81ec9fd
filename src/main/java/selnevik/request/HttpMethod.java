/*
 * The two HTTP methods; each constant's value, returned by toString, is its uppercase verb.
 */
package selnevik.request;

public enum HttpMethod {
    GET("GET"), POST("POST");

    public final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
