package location.engine;

/** An upload job with an id from its key and a log tag. */
public interface UploadJob {
    int getTaskId();

    String getLogTag();

    void close();

    default int toTaskId(String key) {
        return key == null ? 0 : key.hashCode();
    }
}
