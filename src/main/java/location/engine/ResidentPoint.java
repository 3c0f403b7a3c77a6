package location.engine;

/** A place where the user stays. */
public class ResidentPoint {
    public final DrSample position;

    public ResidentPoint(DrSample position) {
        this.position = position;
    }

    public DrSample getPosition() {
        return position;
    }
}
