/*
 * Closes a resource, ignoring null and any exception the close throws.
 */
package location.engine;

import java.io.Closeable;

public class StreamCloser {
    public static void close(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (Exception ignored) {
        }
    }
}
