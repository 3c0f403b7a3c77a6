/*
 * Single-method callback that receives a LocationResult.
 */
package location.engine;

public interface ResultCallback {
    void onResult(LocationResult result);
}
