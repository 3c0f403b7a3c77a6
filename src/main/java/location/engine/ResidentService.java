/*
 * Holds the resident-point service's running flag and current city code in one shared instance.
 * start and stop only flip the flag, and the city code stays null until setCityCode is called.
 */
package location.engine;

import android.content.Context;

/** The resident-point service: running state and the current city code. */
public class ResidentService {
    public static final ResidentService INSTANCE = new ResidentService();
    public volatile boolean running;
    public volatile String cityCode;

    public static ResidentService getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
