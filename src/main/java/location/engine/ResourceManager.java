/*
 * Collects open resources into one shared list, which release closes and then empties in a single
 * locked pass.
 */
package location.engine;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/** Resources the matcher's session holds open; release closes them all. */
public class ResourceManager {
    public static final ResourceManager INSTANCE = new ResourceManager();
    public final List<Closeable> resources = new ArrayList<>();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * StreamCloser swallows close failures, so one failing resource doesn't stop the rest from
     * closing, and the list is always cleared afterwards.
     */
    public synchronized void release() {
        for (Closeable c : resources) StreamCloser.close(c);
        resources.clear();
    }
}
