/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package app.request;

public final class RequestException extends RuntimeException {
    public RequestException(String message) {
        super(message);
    }
}
