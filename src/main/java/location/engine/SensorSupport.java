package location.engine;

import android.content.Context;
import android.hardware.SensorManager;

public class SensorSupport {
    /** Whether the device has a default sensor of this type. */
    public static boolean hasSensor(int type) {
        SensorManager sm = SystemServiceUtil.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(type) != null;
    }
}
