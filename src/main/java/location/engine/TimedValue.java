/*
 * Keeps one process-wide double and the time it was last set; setValue updates both, and getValue
 * returns only the value.
 */
package location.engine;

/**
 * 某一个double值的赋值时间控制
 */
public class TimedValue {

    /**
     * -9999 until the first setValue call.
     */
    public static double value = -9999;
    public static long lastUpdateTime = System.currentTimeMillis();
    public static double invalidValue = -1;

    public static void setValue(double v) {
        lastUpdateTime = System.currentTimeMillis();
        value = v;
    }

    public static double getValue() {
        return value;
    }
}
