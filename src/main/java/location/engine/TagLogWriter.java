package location.engine;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Appends tagged log lines to one file per tag in the directory given to init. */
public class TagLogWriter {
    public static volatile TagLogWriter instance;
    public final File dir;

    public TagLogWriter(File dir) {
        this.dir = dir;
    }

    public static synchronized void init(Context context, File dir) {
        instance = new TagLogWriter(dir);
    }

    /** Null until init. */
    public static TagLogWriter getInstance() {
        return instance;
    }

    public synchronized void write(String tag, int logType, String msg) {
        try (FileWriter w = new FileWriter(new File(dir, tag + ".log"), true)) {
            w.write(System.currentTimeMillis() + "," + logType + "," + msg + "\n");
        } catch (IOException e) {
            Logger.error("TagLogWriter", "write failed", e);
        }
    }
}
