package app.base.data;

/**
 * What a {@link app.callback.ResultCallback} hands over under a topic. Callbacks pass it on as it
 * is; they never look inside.
 */
public class Payload {
}
