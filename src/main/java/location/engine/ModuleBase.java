/*
 * Base of logging modules: the provider is made by newProvider on the first getProvider call and
 * then kept, and started follows startup and shutdown.
 */
package location.engine;

/** A logging module with its log (provider), made on first use; started between startup and shutdown. */
public abstract class ModuleBase {
    public volatile UploadTask provider;
    public volatile boolean started;

    public RecordProvider createRecordProvider() {
        return null;
    }

    public UploadTask newProvider() {
        return createRecordProvider();
    }

    public synchronized UploadTask getProvider() {
        if (provider == null) provider = newProvider();
        return provider;
    }

    public RecordProvider getRecordProvider() {
        return (RecordProvider) getProvider();
    }

    public int startup() {
        started = true;
        return 0;
    }

    public void shutdown() {
        started = false;
        // Shutting down writes out the buffered lines of every log file, not only this module's.
        LogWriter.getInstance().flush();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isEnabled() {
        // started is checked first, so asking a stopped module does not create its provider.
        return started && getProvider().isEnabled();
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public String getTag() {
        return getName();
    }
}
