/*
 * Which engine a chosen position came from: unknown, 3DMA or GNSS.
 */
package location.engine;

public enum PositionSource {
    POS_UNKNOWN, POS_3DMA, POS_GNSS
}
