/*
 * Returns parent/name after mkdirs. Its result is ignored, so the File is returned even if
 * creation fails.
 */
package location.engine;

import java.io.File;

public class DirHelper {
    /** parent/name, created when missing. */
    public static File child(File parent, String name) {
        File f = new File(parent, name);
        f.mkdirs();
        return f;
    }
}
