/*
 * Collects log lines in memory per file name and appends each buffer, UTF-8 encoded, to the
 * same-named file under the log directory; every buffer method locks the one shared instance.
 */
package location.engine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Buffers log lines per file name and appends them to files in its directory (files/log) on flush or past 4 KB. */
public class LogWriter {
    public static final LogWriter INSTANCE = new LogWriter();
    public final Map<String, StringBuilder> buffers = new LinkedHashMap<>();

    public static LogWriter getInstance() {
        return INSTANCE;
    }

    public static File getDir() {
        return FileUtil.getDir(PrefUtil.getContext(), "log");
    }

    public synchronized void write(String name, String line) {
        StringBuilder b = buffers.computeIfAbsent(name, k -> new StringBuilder());
        b.append(line).append('\n');
        // Once a buffer grows past 4096 chars, flush(name) removes and writes it, so the next
        // write starts a fresh builder.
        if (b.length() > 4096) flush(name);
    }

    public synchronized void flush() {
        // Keys are copied first because flush(name) removes entries from the map during the loop.
        for (String name : buffers.keySet().toArray(new String[0])) flush(name);
    }

    synchronized void flush(String name) {
        StringBuilder b = buffers.remove(name);
        if (b != null && b.length() > 0) FileUtil.writeBytes(new File(getDir(), name), b.toString().getBytes(StandardCharsets.UTF_8), true);
    }
}
