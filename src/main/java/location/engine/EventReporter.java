package location.engine;

import java.util.ArrayList;
import java.util.List;

/** Collects the matcher's events ("NavStart,<ms>,<type>", ...) while started; urgent ones go to the core log at once. */
public class EventReporter {
    public static final EventReporter INSTANCE = new EventReporter();
    public volatile boolean started;
    public final List<String> events = new ArrayList<>();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
        events.clear();
    }

    public synchronized void report(String event, boolean urgent) {
        if (!started) return;
        events.add(event);
        if (urgent) CoreLogProcessor.getInstance().writeLog("EVT", event);
    }
}
