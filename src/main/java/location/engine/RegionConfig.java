/*
 * Holds bounds, a list of region points and an enabled flag; a new instance starts disabled, with
 * an empty list.
 */
package location.engine;

import java.util.ArrayList;
import java.util.List;

public class RegionConfig {
    public GeoPoint bounds;
    public List<GeoPoint> regions;

    public boolean enabled ;

    public RegionConfig(){
        this.bounds = new GeoPoint(-91.0, -181.0, -1.0, -1.0);
        this.regions = new ArrayList<GeoPoint>();
        this.enabled = false;
    }

    public void setBounds(GeoPoint bounds)
    {
        this.bounds = bounds;
    }

    public GeoPoint getBounds()
    {
        return bounds;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Returns the live list, with no copy and no setter, so regions are added through the returned
     * list.
     */
    public List<GeoPoint> getRegions()
    {
        return regions;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
