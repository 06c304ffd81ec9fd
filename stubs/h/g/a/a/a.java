/*
 * Stand-in for the Honor ID sign-in SDK (its obfuscated names, as the login code calls them),
 * which no registry serves: the API exception, a() is its status code. Honor sign-in is not
 * available here.
 */
package h.g.a.a;

public class a extends Exception {
    private final int statusCode;

    public a(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int a() {
        return statusCode;
    }
}
