package location.engine;

/** Building search around a point: radius (m), outer radius (m) and the least building height (m). */
public class SearchParams {
    public final double radius, outerRadius, minHeight;

    public SearchParams(double radius, double outerRadius, double minHeight) {
        this.radius = radius;
        this.outerRadius = outerRadius;
        this.minHeight = minHeight;
    }
}
