package location.engine;

/** The core log ("core_log.log"); off when the host disables core-log upload. */
public class CoreLogRecordProvider extends RecordProvider {
    @Override
    public String getName() {
        return "core_log";
    }

    @Override
    public boolean isEnabled() {
        return !CoreConfig.getInstance().isCoreLogUploadDisabled();
    }
}
