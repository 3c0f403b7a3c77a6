/*
 * Maps three enum types to integer codes: text-to-speech mode, day/night status and location
 * provider. Null, any other type, or a constant not listed here gives -1.
 */
package com.tencent.navix.core.common;

import com.tencent.navix.api.model.NavDayNightStatus;
import com.tencent.navix.api.model.NavGpsLocation;
import com.tencent.navix.api.model.NavTTSMode;

public class EnumConverter {
    public static int toCode(Enum anEnum) {
        if (anEnum == null) {
            return -1;
        }
        // The exact class is compared rather than using instanceof, so an enum constant declared
        // with its own class body would not match and would fall through to -1.
        if (anEnum.getClass() == NavTTSMode.class) {
            NavTTSMode navTTSMode = (NavTTSMode) anEnum;
            if (navTTSMode == NavTTSMode.MODE_TTS_NORMAL) {
                return 1;
            }
            // The codes do not follow declaration order here: silent is 3 and concise is 2.
            if (navTTSMode == NavTTSMode.MODE_TTS_SILENT) {
                return 3;
            }
            if (navTTSMode == NavTTSMode.MODE_TTS_CONCISE) {
                return 2;
            }
        }
        if (anEnum.getClass() == NavDayNightStatus.class) {
            NavDayNightStatus navDayNightStatus = (NavDayNightStatus) anEnum;
            if (navDayNightStatus == NavDayNightStatus.DAY) {
                return 1;
            }
            if (navDayNightStatus == NavDayNightStatus.NIGHT) {
                return 2;
            }
        }
        if (anEnum.getClass() == NavGpsLocation.LocationProvider.class) {
            // The provider codes skip around as well; for example, NETWORK_DR is 3 while GPS_DR is
            // 4.
            switch ((NavGpsLocation.LocationProvider) anEnum) {
                case GPS:
                    return 0;
                case NETWORK:
                    return 1;
                case GPS_DR:
                    return 4;
                case NETWORK_DR:
                    return 3;
                case LOW_CONF:
                    return 2;
            }
        }
        return -1;
    }
}
