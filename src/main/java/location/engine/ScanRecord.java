package location.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The radio environment of a fix: serving cell and visible Wi-Fi MACs; the key ignores MAC order. */
public class ScanRecord {
    public final String cell;
    public final List<String> wifiMacs;

    public ScanRecord(String cell, List<String> wifiMacs) {
        this.cell = cell;
        this.wifiMacs = wifiMacs == null ? new ArrayList<String>() : wifiMacs;
    }

    public String getKey() {
        List<String> macs = new ArrayList<>(wifiMacs);
        Collections.sort(macs);
        return cell + "|" + String.join(",", macs);
    }
}
