/*
 * Stand-in for the Honor ID sign-in SDK (its obfuscated names, as the login code calls them),
 * which no registry serves: a scope the sign-in asks for, named by its URI. Honor sign-in is not
 * available here.
 */
package h.g.a.c.b.b.a;

public class b_2 {
    private final String uri;

    public b_2(String uri) {
        this.uri = uri;
    }

    public String a() {
        return uri;
    }
}
