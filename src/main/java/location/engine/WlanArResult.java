package location.engine;

/** One Wi-Fi scan with the activity sub type and confidence at that moment. */
public class WlanArResult {
    public int subType;
    public double subConfidence;
    public WifiSnapshot wifiSnapshot;

    @Override
    public String toString() {
        return subType + "," + subConfidence + "," + wifiSnapshot;
    }
}
