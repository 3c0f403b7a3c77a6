package location.engine;

import java.util.ArrayList;

/** A route as segments in the local frame (x north, y east, metres) about an anchor, with nearest-point lookup. */
public class PolylineIndex {
    public static class PolylineSegment {
        public final DrSample start, end;
        public final double length;

        public PolylineSegment(DrSample start, DrSample end) {
            this.start = start;
            this.end = end;
            length = Math.hypot(end.x - start.x, end.y - start.y);
        }

        public DrSample getStartPoint() {
            return start;
        }

        /** The point at distance d (m) from the start. */
        public DrSample pointAt(double d) {
            double t = length == 0 ? 0 : d / length;
            return new DrSample(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t);
        }

        /** Distance along the segment of the point nearest to (x, y). */
        public double project(double x, double y) {
            if (length == 0) return 0;
            double t = ((x - start.x) * (end.x - start.x) + (y - start.y) * (end.y - start.y)) / (length * length);
            return Math.max(0, Math.min(1, t)) * length;
        }
    }

    public static class NearestSegment {
        public int segmentIndex;
        public double position;
        public double distance = Double.MAX_VALUE;
    }

    /** Rebuilds segments from the route's (lat, lng) points, dropping points closer than minLength to the previous one. */
    public static void buildSegments(ArrayList<PolylineSegment> segments, ArrayList<DrSample> line, double anchorLat, double anchorLng, double minLength) {
        segments.clear();
        DrSample prev = null;
        for (DrSample p : line) {
            double[] local = new double[2];
            GeoUtil.toLocal(local, p.getX(), p.getY(), anchorLat, anchorLng, 0);
            DrSample cur = new DrSample(local[0], local[1]);
            if (prev != null && Math.hypot(cur.x - prev.x, cur.y - prev.y) < minLength) continue;
            if (prev != null) segments.add(new PolylineSegment(prev, cur));
            prev = cur;
        }
    }

    /** Nearest segment to (x, y) among maxCount segments from fromIndex (-1: from the first) within maxDistance m. */
    public static NearestSegment findNearest(ArrayList<PolylineSegment> segments, double x, double y, int fromIndex, int maxCount, double maxDistance) {
        NearestSegment r = new NearestSegment();
        int from = Math.max(0, fromIndex);
        for (int i = from; i < segments.size() && i < from + maxCount; i++) {
            PolylineSegment s = segments.get(i);
            double pos = s.project(x, y);
            DrSample p = s.pointAt(pos);
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= maxDistance && d < r.distance) {
                r.segmentIndex = i;
                r.position = pos;
                r.distance = d;
            }
        }
        return r;
    }

    public static int findSegmentIndex(ArrayList<PolylineSegment> segments, double x, double y) {
        return findNearest(segments, x, y, -1, segments.size(), Double.MAX_VALUE).segmentIndex;
    }
}
