package com.tencent.navix.core.common;

import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.core.common.jce.navcore.JCLatLon;
import com.tencent.navix.core.common.jce.navcore.JCSearchPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts API models to the engine's JCE structs.
 */
public class JceModelConverter {
    public static JCSearchPoint toJceSearchPoint(NavSearchPoint point) {
        return point == null ? null : new JCSearchPoint(new JCLatLon(point.getLatitude(), point.getLongitude()));
    }

    /** The points in order, then {@code last} when given; null points are skipped. */
    public static ArrayList<JCSearchPoint> toJceSearchPoints(List<NavSearchPoint> points, NavSearchPoint last) {
        ArrayList<JCSearchPoint> result = new ArrayList<>();
        if (points != null) {
            for (NavSearchPoint p : points) {
                if (p != null) result.add(toJceSearchPoint(p));
            }
        }
        if (last != null) result.add(toJceSearchPoint(last));
        return result;
    }
}
