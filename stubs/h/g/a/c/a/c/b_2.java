/*
 * Stand-in for the Honor ID sign-in SDK (its obfuscated names, as the login code calls them),
 * which no registry serves: the sign-in options; l is the default set. Honor sign-in is not
 * available here.
 */
package h.g.a.c.a.c;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final b_2 l = new b_2(null, new ArrayList<h.g.a.c.b.b.a.b_2>());

    final String appId;
    final List<h.g.a.c.b.b.a.b_2> scopes;

    b_2(String appId, List<h.g.a.c.b.b.a.b_2> scopes) {
        this.appId = appId;
        this.scopes = scopes;
    }
}
