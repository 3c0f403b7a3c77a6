/*
 * Plain holder for one position fix: a timestamp, coordinates, altitude, accuracy, azimuth, speed
 * and two integer status codes. It is filled and read through setters and getters, which store and
 * return values without checks or conversion.
 */
package location.engine;

public class SppPosition {
  public long timeS;             //时间戳
  public double longitude;       //经度
  public double latitude;        //纬度
  public float altitude;         //海拔
  public float accuracy;        //精度
  public float azi;              //水平方向角
  public float speed;             //速度
  /**
   * rtkStatus and state are stored as given; nothing here gives their values any meaning.
   */
  public int rtkStatus;          //定位模式
  public int state;              //定位状态

  public float getAzi(){
    return azi;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLatitude() {
    return this.latitude;
  }

  public double getLongitude() {
    return this.longitude;
  }

  public int getRtkStatus() {
    return this.rtkStatus;
  }

  public float getSpeed() {
    return this.speed;
  }

  public int getState() {
    return this.state;
  }

  public long getTimeS() {
    return this.timeS;
  }

  public void setTimeS(long timeS) {
    this.timeS = timeS;
  }

  public float getAltitude() {
    return this.altitude;
  }

  public void setAzi(float azi){
    this.azi = azi;
  }

  public void setSpeed(float speed) {
    this.speed = speed;
  }

  public float getAccuracy() {
    return this.accuracy;
  }

  public void setAltitude(float altitude) {
    this.altitude = altitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public void setAccuracy(float accuracy) {
    this.accuracy = accuracy;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setRtkStatus(int rtkStatus) {
    this.rtkStatus = rtkStatus;
  }


  @Override
  public String toString() {
    // Lists every field with a label, so a fix can be logged in one line.
    return "TxSppInfo{latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude + ", accuracy=" + accuracy + ", azi=" + azi + ", speed=" + speed + ", rtkStatus=" + rtkStatus + ", timeS=" + timeS + ", state=" + state + "}";
  }
}
