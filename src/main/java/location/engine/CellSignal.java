package location.engine;

import java.util.ArrayList;
import java.util.List;

/** A cell's signal strength (dBm) and, for the serving cell, its neighbours. */
public class CellSignal {
    public Integer signalStrength;
    public final List<CellSignal> neighbors = new ArrayList<>();

    public CellSignal(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public List<CellSignal> getNeighbors() {
        return neighbors;
    }

    public enum RadioType {GSM, CDMA, WCDMA, LTE, NR}

    public int mcc = -1, mnc = -1, lac = -1, cid = -1, rssi;
    public RadioType radioType = RadioType.GSM;

    public CellSignal(int mcc, int mnc, int lac, int cid, int rssi, RadioType radioType) {
        this(rssi);
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.cid = cid;
        this.rssi = rssi;
        this.radioType = radioType;
    }

    /** A cell the servers can look up: country, network, area and cell ids all known. */
    public boolean isValid() {
        return mcc > 0 && mnc >= 0 && lac > 0 && cid > 0;
    }

    @Override
    public String toString() {
        return radioType + "," + mcc + "," + mnc + "," + lac + "," + cid + "," + rssi;
    }
}
