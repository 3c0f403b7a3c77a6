/*
 * One satellite's sky position, signal strength, PRN and constellation, and whether it was used in
 * the fix.
 */
package location.engine;

public class SatelliteItem {
    public boolean usedInFix;
    public int azimuth, prn, elevation, snr, constellationType;
}
