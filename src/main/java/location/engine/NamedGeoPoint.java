/*
 * Mutable named point with latitude, longitude, altitude and a type string, exposed through plain
 * getters and setters plus a range check and a copy.
 */
package location.engine;

public class NamedGeoPoint {
    public double latitude;
    public double longitude;
    public double altitude;
    public String name;
    public String type;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return this.type;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    /**
     * Bounds are strict: latitude 90.0 or longitude -180.0 fails, while the default 0,0 passes.
     */
    public boolean isValid()
    {
        return  latitude > -90
                && latitude < 90
                && longitude > -180
                && longitude < 180;
    }

    public String getName() {
        return this.name;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Copies field by field, so later setter calls on either object do not change the other.
     */
    public  NamedGeoPoint copy(){
        NamedGeoPoint ed = new NamedGeoPoint();
        ed.setLatitude(latitude);
        ed.setLongitude(longitude);
        ed.setAltitude(altitude);

        ed.setName(name);
        ed.setType(type);
        return ed;
    }

}
