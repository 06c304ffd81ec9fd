/*
 * Stand-in for the Honor ID sign-in SDK (its obfuscated names, as the login code calls them),
 * which no registry serves: the signed-in result; d is the authorization code. Honor sign-in is
 * not available here.
 */
package h.g.a.c.a.d;

public class a {
    public String d;
}
