/*
 * Collects ResidentPoints and, when asked, sets center to the mean of their positions; distanceTo
 * measures from that center.
 */
package location.engine;

import java.util.ArrayList;
import java.util.List;

/** 跟踪一组点并计算其中心 */
public class PathTracker  {
	public List<ResidentPoint> points = new ArrayList<ResidentPoint>();
	public DrSample center = new DrSample();

	/** 返回与点center的距离 */
	public double distanceTo(DrSample point) {
		return AppFlags.distance(center.getX(), center.getY(),
				point.getX(), point.getY());
	}

	/** 添加一个点 */
	public void addPoint(ResidentPoint point) {
		points.add(point);
	}

	/** 计算中心 */
	public void computeCenter() {
		double x = 0;
		double y = 0;
		for (ResidentPoint p : points) {
			x += p.getPosition().getX();
			y += p.getPosition().getY();
		}

		// With no points this divides 0.0 by zero, so both center coordinates become NaN.
		center = new DrSample(x / points.size(), y
				/ points.size());
	}
}
