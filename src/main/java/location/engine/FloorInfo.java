package location.engine;

/** One floor of a building and its height in metres. */
public class FloorInfo {
    public final String id;
    public final double height;

    public FloorInfo(String id, double height) {
        this.id = id;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public double getHeight() {
        return height;
    }
}
