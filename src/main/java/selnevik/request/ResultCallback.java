/*
 * Base for result callbacks: holds a target Class, receives results through onSuccess or
 * onFailure.
 */
package selnevik.request;

public abstract class ResultCallback {
    public Class type;

    public ResultCallback(Class type) {
        this.type = type;
    }

    public abstract void onSuccess(RequestResult result);

    public abstract void onFailure(RequestResult result);
}
