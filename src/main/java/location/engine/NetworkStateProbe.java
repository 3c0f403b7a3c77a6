/*
 * Builds a device location-capability code as a sum of distinct powers of two, one per unavailable
 * feature, so each bit can be tested separately. The bits are: 1 no usable phone, 2 Wi-Fi off, 4
 * GPS off, 8 Wi-Fi scan check failed, 16 no GPS provider, 32 no always-on scanning, and one of
 * 64–512 for location modes 0–3. Failing system queries are swallowed and counted as the feature
 * being unavailable.
 */
package location.engine;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

public class NetworkStateProbe {

    public static NetworkStateProbe instance = new NetworkStateProbe();

    /**
     * Read by `isPhoneAvailable`, where only the value 5 counts as usable; nothing in this class
     * writes it.
     */
    public static int telephonyState = 0;// 0 无；5 可用

    public int locState = -1;
    public int wifiState = -1;
    public int precision = 1;

    public static NetworkStateProbe getInstance() {
        return instance;
    }

    /**
     * 获取位置状态码
     *
     * @param context 上下文
     * @return 位置状态
     */
    public int getLocationStatus(Context context) {
        // A null context returns -1. Otherwise the result is at least 0. For example, Wi-Fi on
        // with always-on scanning, a usable phone, GPS enabled and present, and location mode 3
        // give 512.
        if (null == context) {
            return -1;
        }

        int score = 0;
        LocationManager lm = null;
        boolean gpsStatus = false;
        boolean isProvider = false;
        boolean isPhoneAvaliable = isPhoneAvailable(context);
        int locationModeType = 0;
        try {
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                try {
                    // If this read fails the mode stays 0, which maps to 64, the same as a real
                    // mode 0.
                    locationModeType = Settings.Secure.getInt(
                            context.getContentResolver(),
                            Settings.Secure.LOCATION_MODE);
                } catch (Throwable t) {
                }

                boolean providerEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                List<String> providers = lm.getAllProviders();

                if (providers != null) {
                    isProvider = providers.contains(LocationManager.GPS_PROVIDER);
                }
                gpsStatus = providerEnabled;
            }
        } catch (Exception e) {
        }

        int wifiStatus = getWifiStatus(context);
        score += wifiStatus;
        if (!isPhoneAvaliable) {//无电话功能
            score += 1;
        }

        if (!gpsStatus) {//Gps未开启
            score += 4;
        }

        if (!isProvider) {//获取provider信息失败
            score += 16;
        }

        score += getModeCode(locationModeType);

        return score;
    }

    public boolean isPhoneAvailable(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return false;
            }

            // The phone is reported usable only when a telephony service exists and the shared
            // static state is 5.
            int state = telephonyState;
            if (state == 5) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public final int getWifiStatus(Context context) {
        boolean wifiStatus = false;
        boolean wifiServiceStatus = false;
        boolean scanAlwaysStatus = false;
        try {
            WifiManager wifiService = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiService != null) {
                wifiStatus = wifiService.isWifiEnabled();
                try {
                    // Always-on scanning is only checked on API 18 and later. The check-succeeded
                    // flag is still set on older versions, as long as nothing threw.
                    if (Build.VERSION.SDK_INT >= 18 && wifiService.isScanAlwaysAvailable()) {
                        scanAlwaysStatus = true;
                    }
                    wifiServiceStatus = true;
                } catch (Throwable scanThrowable) {
                }
            }
        } catch (Throwable localThrowable) {
        }

        // For example, Wi-Fi off with scanning unavailable gives 2 + 32 = 34, and a missing Wi-Fi
        // service gives 2 + 8 + 32 = 42.
        int wifiScore = 0;
        if (!wifiStatus) {
            wifiScore += 2;
        }

        if (!wifiServiceStatus)
            wifiScore += 8;

        if (!scanAlwaysStatus)
            wifiScore += 0x20;

        return wifiScore;
    }

    /**
     * 获得位置模式修正码
     *
     * @param locationModeType 位置模式类型
     * @return 位置模式修正码
     */
    public final int getModeCode(int locationModeType) {
        // Modes outside 0–3 add nothing, so no mode bit is set.
        switch (locationModeType) {
            case 0: {
                return 64;
            }
            case 1: {
                return 128;
            }
            case 2: {
                return 256;
            }
            case 3: {
                return 512;
            }
            default: {
                return 0;
            }
        }
    }

}
