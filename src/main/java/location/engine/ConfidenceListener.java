/*
 * Nine callbacks, all with empty default bodies, so an implementation overrides only what it
 * handles and every other call does nothing. The activity callbacks take ActivityInfo; the motion
 * and AR callbacks take ArResult.
 */
package location.engine;

/** Receives activity-recognition results from LocationSaver; each listener takes the calls it needs. */
public interface ConfidenceListener {
    default void onActivityStart(ActivityInfo info) {
    }

    default void onActivityUpdate(ActivityInfo info) {
    }

    default void onActivityStop(ActivityInfo info) {
    }

    default void setMotionState(ArResult state) {
    }

    default void onMotionStateChanged(ArResult state) {
    }

    default void onMotionStateLost(ArResult state) {
    }

    default void onArUpdate(ArResult state) {
    }

    default void onArFromNative(ArResult state) {
    }

    default void onArResult(ArResult state) {
    }
}
