package location.engine;

/** Receives activity-recognition results from LocationSaver; each listener takes the calls it needs. */
public interface ConfidenceListener {
    default void onActivityStart(ActivityInfo info) {
    }

    default void onActivityUpdate(ActivityInfo info) {
    }

    default void onActivityStop(ActivityInfo info) {
    }

    default void setMotionState(StatusListener state) {
    }

    default void onMotionStateChanged(StatusListener state) {
    }

    default void onMotionStateLost(StatusListener state) {
    }

    default void onArUpdate(StatusListener state) {
    }

    default void onArFromNative(StatusListener state) {
    }

    default void onArResult(StatusListener state) {
    }
}
