package selnevik.request;

/**
 * Entry point of the pay SDK's requests.
 */
public class HttpClient {

    private HttpClient() {
    }

    public static HttpRequest newRequest(String url) {
        return new HttpRequest(url);
    }
}
