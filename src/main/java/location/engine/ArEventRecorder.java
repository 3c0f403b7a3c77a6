package location.engine;

import java.util.ArrayList;

/** Collects activity event lines while recording is switched on; flush writes them to the record log. */
public class ArEventRecorder {
    public static final ArEventRecorder INSTANCE = new ArEventRecorder();
    public final ArrayList<String> lines = new ArrayList<>();
    public volatile boolean recording;

    public static ArEventRecorder getInstance() {
        return INSTANCE;
    }

    public boolean isRecording() {
        return recording;
    }

    public synchronized void record(String line, boolean flush) {
        lines.add(line);
        if (flush) {
            for (String l : lines) Logger.record("XAR", l);
            lines.clear();
        }
    }
}
