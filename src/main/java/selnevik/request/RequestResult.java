/*
 * A request's outcome: typed data, a message and any error.
 */
package selnevik.request;

public class RequestResult<T> {
    public T data;
    public String message;
    public Throwable error;
}
