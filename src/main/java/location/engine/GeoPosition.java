/*
 * Holds one geodetic fix (latitude, longitude, altitude and time) together with the source that
 * produced it. The no-argument constructor calls reset, which writes out-of-range values (latitude
 * -91, longitude -181), so isValid reports false until real coordinates are assigned.
 */
package location.engine;

/**
 * 大地坐标系
 */
public class GeoPosition {
  public double latitude;   //纬度
  public double longitude;  //经度
  public double altitude;   //海拔
  public long time;          //时间

  public PositionSource source; //定位来源

  public GeoPosition(double latitude, double longitude, double altitude, long time, PositionSource src) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.altitude = altitude;
    this.time = time;
    this.source = src;
  }

  public double getLatitude() {
    return this.latitude;
  }

  public double getLongitude() {
    return this.longitude;
  }

  public double getAltitude() {
    return this.altitude;
  }

  public long getTime() {
    return this.time;
  }

  public PositionSource getSource() {
    return this.source;
  }

  /**
   * Bounds are inclusive, and only latitude and longitude are checked; altitude, time and source
   * play no part.
   */
  public boolean isValid(){
    if ((this.latitude >= -90) && (this.latitude <= 90)) {
      if ((this.longitude >= -180) && (this.longitude <= 180)) {
        return true;
      }
    }
    return false;
  }

  public void reset(){
    this.latitude = -91;
    this.longitude = -181;
    this.altitude = -1;
    this.time = -1;
    this.source = PositionSource.POS_UNKNOWN;
  }

  public GeoPosition() {
    reset();
  }
}
