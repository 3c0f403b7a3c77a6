package location.engine;

/** Writes out what the container's loggers buffer. */
public class DataFlusher {
    public static void flush() {
        LogWriter.getInstance().flush();
    }
}
