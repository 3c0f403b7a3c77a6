/*
 * Builds the path of the VPS configuration directory: vps_cfg under the app's data directory.
 */
package location.engine;

import android.content.Context;

/** Where the matcher keeps its VPS configuration: files/data/vps_cfg/. */
public class VpsPathResolver {
    public final String path;

    public VpsPathResolver(String path) {
        this.path = path;
    }

    public static VpsPathResolver get(Context context) {
        // The trailing slash lets callers append a file name directly, and each call builds a new
        // instance.
        return new VpsPathResolver(DirHelper.child(FileUtil.getDir(context, "data"), "vps_cfg").getAbsolutePath() + "/");
    }

    public String getPath() {
        return path;
    }
}
