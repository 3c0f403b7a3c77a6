package location.engine;

/** A log a module writes and uploads: its name, file, directory and size cap. */
public abstract class UploadTask {
    public abstract String getName();

    public String getFileName() {
        return getName() + ".log";
    }

    public String getDirPath() {
        return LogWriter.getDir().getAbsolutePath();
    }

    public long getMaxSize() {
        return 10 * 1024 * 1024;
    }

    public boolean isEnabled() {
        return true;
    }
}
