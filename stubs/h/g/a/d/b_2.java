/*
 * Stand-in for the Honor ID sign-in SDK (its obfuscated names, as the login code calls them),
 * which no registry serves: a task's outcome: c() succeeded, b() its result, a() its exception.
 * Honor sign-in is not available here.
 */
package h.g.a.d;

public class b_2<T> {
    private final T result;
    private final Exception exception;

    public b_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean c() {
        return exception == null && result != null;
    }

    public T b() {
        return result;
    }

    public Exception a() {
        return exception;
    }
}
