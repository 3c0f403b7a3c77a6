package location.engine;

/** The report log DataReporter writes ("report.log"). */
public class UploadProvider extends UploadTask {
    @Override
    public String getName() {
        return "report";
    }
}
