/*
 * Carries one satellite-status snapshot (constellation type, satellite list and tick time) on the
 * data bus and serialises it as UTF-8 JSON. The constructor copies the fields out of a GsvSignal,
 * toJsonString builds the JSON by hand, and toByteArray wraps that string in bytes with a fallback
 * to an empty array.
 */
package location.engine;

import com.tencent.map.fusionlocation.GsvSignal;
import com.tencent.map.fusionlocation.GsvSignalSatelliteInfo;
import com.tencent.map.geolocation.databus.base.BaseBusData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsvSignalData extends BaseBusData {

    /**
     * These three stay 0 and the list stays empty when the constructor gets a null signal.
     */
    public int gnssType;
    public int usedNum;
    public long tickTime = 0;
    public List<GsvSignalSatelliteInfo> satelliteInfos = new ArrayList<>();

    public GsvSignalData(GsvSignal gsvSignal) {
        if (gsvSignal != null) {
            gnssType = gsvSignal.getGnssType();
            // Entries are copied into this object's own list, so later changes to the signal's
            // list leave this list unchanged, although the satellite objects themselves are
            // shared.
            satelliteInfos.addAll(gsvSignal.getSatelliteInfos());
            // Set from the size of the copied list, so it always equals the number of entries
            // copied from the signal.
            usedNum = satelliteInfos.size();
            tickTime = gsvSignal.getTickTime();
            if (Logger.isDebugEnabled()) {
                Logger.info("BaseBusData",
                        "new gsv:" + tickTime + " input:" + gsvSignal.getSatelliteInfos().size() + " filtered:" + usedNum
                                + " gnssType:" + gnssType);
            }
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<GsvSignalSatelliteInfo> getSatelliteInfos() {
        return satelliteInfos;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public BaseBusData build(byte[] bytes) {
        return null;
    }

    @Override
    public byte[] toByteArray() {
        try {
            String str = toJsonString();
            if (Logger.isDebugEnabled()) {
                Logger.debug("BaseBusData", "toByteArray:" + str);
            }
            // Any exception from toJsonString or the encoding falls through to
            // Constants.EMPTY_BYTE_ARRAY, so callers never get null from this method.
            return str.getBytes(StandardCharsets.UTF_8);
        } catch (Throwable e) {
            if (Logger.isDebugEnabled()) {
                Logger.error("BaseBusData", "" + getType() + " toByteArray() error.", e);
            }
        }
        return Constants.EMPTY_BYTE_ARRAY;
    }

    public String toJsonString() {
        // A list that CollectionUtil.isEmpty reports as empty is treated as zero entries and
        // produces "satelliteInfos":[].
        int detailLen = CollectionUtil.isEmpty(satelliteInfos) ? 0 : satelliteInfos.size();
        // The capacity estimate is 100 characters for the header plus 60 per satellite, so five
        // satellites reserve 400 characters up front.
        StringBuilder builder = new StringBuilder(100 + 60 * detailLen);
        builder.append("{");
        builder.append("\"gnssType\":").append(gnssType);
        builder.append(",\"usedNum\":").append(usedNum);
        builder.append(",\"tickTime\":").append(tickTime);

        builder.append(",\"satelliteInfos\":[");
        for (int i = 0; i < detailLen; i++) {
            GsvSignalSatelliteInfo satelliteInfo = satelliteInfos.get(i);
            // A comma goes before every entry except the first, so two satellites give
            // [{...},{...}].
            if (i != 0) {
                builder.append(",");
            }
            builder.append("{");
            builder.append("\"azimuth\":").append(satelliteInfo.getAzimuth());
            builder.append(",\"elevation\":").append(satelliteInfo.getElevation());
            builder.append(",\"prn\":").append(satelliteInfo.getPrn());
            // Only the L1 signal-to-noise value is written, and it goes under the key "snr".
            builder.append(",\"snr\":").append(satelliteInfo.getSnrL1());
            builder.append(",\"gnssType\":").append(satelliteInfo.getConstellationType());
            // Written as a bare true or false, which keeps the field a JSON boolean.
            builder.append(",\"fix\":").append(satelliteInfo.usedInFix());
            builder.append("}");
        }
        builder.append("]");

        builder.append("}");
        return builder.toString();
    }

    @Override
    public String toString() {
        return "GsvSignalImpl{" +
                "mGnssType=" + gnssType +
                ", mUsedNum=" + usedNum +
                ", mSatelliteInfos=" + Arrays.toString(satelliteInfos.toArray()) +
                ", mTickTime=" + tickTime +
                '}';
    }
}
