/*
 * Stand-in for the Honor ID sign-in SDK (its obfuscated names, as the login code calls them),
 * which no registry serves: the builder of the sign-in options: b(appId), f(scopes), a() builds.
 * Honor sign-in is not available here.
 */
package h.g.a.c.a.c;

import java.util.ArrayList;
import java.util.List;

public class a {
    private String appId;
    private final List<h.g.a.c.b.b.a.b_2> scopes = new ArrayList<>();

    public a(b_2 base) {
        if (base != null) {
            appId = base.appId;
            scopes.addAll(base.scopes);
        }
    }

    public a b(String appId) {
        this.appId = appId;
        return this;
    }

    public a f(List<h.g.a.c.b.b.a.b_2> scopeList) {
        if (scopeList != null) {
            scopes.addAll(scopeList);
        }
        return this;
    }

    public b_2 a() {
        return new b_2(appId, new ArrayList<>(scopes));
    }
}
