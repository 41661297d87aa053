/*
 * A stateless singleton marker whose only behavior is its fixed name.
 */
package app.request;

public final class NullRequestData {
    public static final NullRequestData INSTANCE = new NullRequestData();

    @Override
    public String toString() {
        return "coil.request.NullRequestData";
    }
}
