/*
 * Wraps one network-location fix with its coordinate-system code and an origin flag. timeMs is
 * stamped with the wall clock at construction, not taken from the Location. toFormattedString
 * joins these fields and the caller's wifiData, lbsData and loiBssid into one bracketed,
 * comma-separated record, and toString gives a labelled dump.
 */
package location.engine;

import android.location.Location;

/**
 * NLP数据的包装类
 */
public class NlpDataInfo extends TimedInfo {
  public final Location location; // NLP位置
  public final int coordinateType; // NLP坐标系
  public boolean origin;

  public NlpDataInfo(Location location, int coordinateType, boolean origin) {
    this.timeMs = System.currentTimeMillis();
    this.location = location;
    this.coordinateType = coordinateType;
    this.origin = origin;
  }

  /**
   * Field order: time, latitude, longitude, accuracy, wifiData, lbsData, loiBssid, origin,
   * coordinateType. The location must not be null, because it is dereferenced here and in
   * toString.
   */
  public String toFormattedString(String wifiData, String lbsData, double loiBssid) {
    return "FormatedNlpDataInfo:["
            + timeMs + ","
            + location.getLatitude() + ","
            + location.getLongitude() + ","
            + location.getAccuracy() + ","
            + wifiData + ","
            + lbsData + ","
            + loiBssid + ","
            + origin + ","
            + coordinateType +
            "]";
  }

  public Location getLocation() {
    return location;
  }

  public boolean isOrigin() {
    return origin;
  }


  public int getCoordinateType() {
    return coordinateType;
  }

  @Override
  public String toString() {
    return "NlpDataInfo{" +
            "mTimeMs=" + timeMs +
            ",mLatitude=" + location.getLatitude() +
            ",mLongitude=" + location.getLongitude() +
            ",mLocation=" + location +
            ",coordinateType=" + coordinateType +
            ",isOrigin=" + origin +
            '}';
  }
}
