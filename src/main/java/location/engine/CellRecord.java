package location.engine;

/** A cell as the fingerprint collector records it. */
public class CellRecord {
    public final int mcc, mnc, lac, cid, rssi, radioType;

    public CellRecord(int mcc, int mnc, int lac, int cid, int rssi, int radioType) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.cid = cid;
        this.rssi = rssi;
        this.radioType = radioType;
    }
}
