package json.core;

/**
 * Thrown when text is not valid JSON or a value is missing or of the wrong type.
 */
public class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
