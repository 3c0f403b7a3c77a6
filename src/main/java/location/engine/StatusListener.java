package location.engine;

/** The activity-recognition result as the motion-state listeners receive it. */
public class StatusListener extends ActivityInfo {
    public StatusListener(long time, int subType, double subConfidence) {
        super(time, subType, subConfidence);
    }
}
