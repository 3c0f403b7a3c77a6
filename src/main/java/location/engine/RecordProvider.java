package location.engine;

/** A log with upload monitoring: MonitorUploadTask hands it the collected counters. */
public abstract class RecordProvider extends UploadTask {
    /** Counts and byte sums of uploads by result, network (Wi-Fi or not) and kind (file or buffer), plus storage figures. */
    public static class MonitorData {
        public long fileSucWifiCount, fileSucNonWifiCount, fileFailWifiCount, fileFailNonWifiCount;
        public long buffSucWifiCount, buffSucNonWifiCount, buffFailWifiCount, buffFailNonWifiCount;
        public long fileSucWifiSize, fileSucNonWifiSize, fileFailWifiSize, fileFailNonWifiSize;
        public long buffSucWifiSize, buffSucNonWifiSize, buffFailWifiSize, buffFailNonWifiSize;
        public int fileNum;
        public long totalFileSize, internalAvailableBytes, externalAvailableBytes;
    }

    public volatile MonitorData lastMonitorData;

    public void uploadMonitorData(MonitorData data) {
        lastMonitorData = data;
    }
}
