package selnevik.request;

/**
 * Starts the pay SDK's requests: a form POST to url, to which the caller adds its parameters and
 * signature before build() and enqueue().
 */
public class RequestFactory {

    public static HttpRequest create(String url) {
        return new HttpRequest(url);
    }
}
