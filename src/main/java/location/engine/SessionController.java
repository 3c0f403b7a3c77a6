/*
 * Names a raw GNSS log file when started, appends lines to it while set, and forgets it on stop.
 * Lines written outside a session are dropped.
 */
package location.engine;

import android.content.Context;

import java.io.File;

/** A raw-GNSS recording session: between start and stop, written lines go to gnss_raw/<start ms>.txt. */
public class SessionController {
    public final Context context;
    public volatile File file;

    public SessionController(Context context) {
        this.context = context;
    }

    public void start() {
        // Without a context no file is chosen, so every write is silently ignored.
        if (context == null) return;
        File dir = new File(context.getFilesDir(), "gnss_raw");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".txt");
    }

    public void stop() {
        file = null;
    }

    public void write(String line) {
        // Reads the volatile field once, so a stop on another thread can't null it between the
        // check and the append.
        File f = file;
        if (f != null && line != null) FileUtil.append(f, line + "\n", true);
    }
}
