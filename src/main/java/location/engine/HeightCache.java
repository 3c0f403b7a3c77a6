package location.engine;

import org.json.JSONObject;

import java.util.ArrayList;

/** Ground heights (m) known at points; answers the one nearest a point as JSON. */
public class HeightCache {
    public static final HeightCache INSTANCE = new HeightCache();
    public final ArrayList<double[]> heights = new ArrayList<>();

    public static HeightCache getInstance() {
        return INSTANCE;
    }

    /** {"height":h} of the nearest known point, "{}" if none. */
    public synchronized String queryHeights(DrSample center) {
        double[] best = null;
        double bestD = Double.MAX_VALUE;
        for (double[] h : heights) {
            double d = AppFlags.distance(center.x, center.y, h[0], h[1]);
            if (d < bestD) {
                bestD = d;
                best = h;
            }
        }
        try {
            return best == null ? "{}" : new JSONObject().put("height", best[2]).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public synchronized void clear() {
        heights.clear();
    }
}
