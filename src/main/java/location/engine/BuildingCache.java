package location.engine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Building footprints (centre lat/lng, height m) known around the user; answers the ones near a point as JSON. */
public class BuildingCache {
    public static final BuildingCache INSTANCE = new BuildingCache();
    public final ArrayList<double[]> buildings = new ArrayList<>();

    public static BuildingCache getInstance() {
        return INSTANCE;
    }

    /** {"buildings":[[lat,lng,h],...]} of those within params.radius at least params.minHeight tall, "{}" if none. */
    public synchronized String queryBuildings(DrSample center, SearchParams params) {
        JSONArray a = new JSONArray();
        try {
            for (double[] b : buildings) {
                if (b[2] >= params.minHeight && AppFlags.distance(center.x, center.y, b[0], b[1]) <= params.radius) {
                    a.put(new JSONArray(b));
                }
            }
            return a.length() == 0 ? "{}" : new JSONObject().put("buildings", a).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public synchronized void clear() {
        buildings.clear();
    }
}
