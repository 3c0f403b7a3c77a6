/*
 * Holds a latitude/longitude pair and converts it to a GeoPoint shifted by the offset
 * CoordTransform returns, leaving points CoordTransform reports as out of range unshifted.
 */
package location.engine;

/** 可转换为纠偏坐标的点 */
public class CorrectedPoint extends BasePoint {

	public CorrectedPoint(double lat, double lng) {
		this.latitude = lat;
		this.longitude = lng;
	}

	public GeoPoint toCorrected() {
		GeoPoint result;
		if (CoordTransform.isOutOfRange(this.latitude, this.longitude)) {
			result = new GeoPoint(this.latitude, this.longitude);
		} else {
			double[] wgsPosition = CoordTransform.getOffset(this.latitude, this.longitude);
			result = new GeoPoint(this.latitude + wgsPosition[0], this.longitude
					+ wgsPosition[1]);
		}
		return result;
	}

}
