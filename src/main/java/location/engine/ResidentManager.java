package location.engine;

import java.util.concurrent.CopyOnWriteArrayList;

/** The user's resident points (places often stayed at) and lookups of those near a position. */
public class ResidentManager {
    public static final double NEAR_M = 200;
    public static final ResidentManager INSTANCE = new ResidentManager();
    public final CopyOnWriteArrayList<ResidentPoint> points = new CopyOnWriteArrayList<>();

    public static ResidentManager getInstance() {
        return INSTANCE;
    }

    /** The nearest resident point within NEAR_M of p (lat, lng), else null. */
    public DrSample nearestResident(DrSample p) {
        DrSample best = null;
        double bestD = NEAR_M;
        for (ResidentPoint r : points) {
            double d = AppFlags.distance(p.x, p.y, r.getPosition().x, r.getPosition().y);
            if (d <= bestD) {
                bestD = d;
                best = r.getPosition();
            }
        }
        return best;
    }

    public boolean isNearResident(DrSample p) {
        return nearestResident(p) != null;
    }
}
