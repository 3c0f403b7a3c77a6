/*
 * Answers connectivity questions (connected, Wi-Fi active, type name, a three-way status, and
 * whether the current Wi-Fi looks like a phone hotspot) from Android system services. The
 * no-argument methods forward to Context overloads that ignore their context and get services
 * through SystemServiceUtil. getNetworkStatus keeps its result in two volatile statics so that
 * repeated calls within 500 ms skip the system query. Every query catches its own exceptions and
 * falls back to a negative or default answer.
 */
package location.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

public class NetworkUtil
{
    public enum NetworkState
    {
        NETWORK_NONE,
        NETWORK_MOBILE,
        NETWORK_WIFI,
    }

    /**
     * Starts as NETWORK_NONE with a check time of 0, so the first getNetworkStatus call queries
     * the system.
     */
    public static volatile NetworkState cachedNetworkState = NetworkState.NETWORK_NONE;
    public static volatile long lastNetworkCheckTime = 0;

    public static boolean isHotspotEnabled()
    {
        return isHotspotEnabled(ContextHolder.getContext());
    }

    public static String getNetworkTypeName()
    {
        return getNetworkTypeName(ContextHolder.getContext());
    }

    public static NetworkState getNetworkStatus()
    {
        return getNetworkStatus(ContextHolder.getContext());
    }

    public static boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) SystemServiceUtil.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (CollectionUtil.isNull(cm))
        {
            return false;
        }

        boolean connected = false;
        try
        {
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi is checked first, and mobile is consulted only when Wi-Fi is absent or not
            // connected.
            if (wifiInfo != null)
            {
                connected = wifiInfo.isConnected();
            }
            if (!connected && mobileInfo != null)
            {
                connected = mobileInfo.isConnected();
            }
        }
        catch (Throwable e)
        { }

        return connected;
    }

    public static boolean isWifiActive()
    {
        try
        {
            ConnectivityManager cm = (ConnectivityManager)SystemServiceUtil.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo aci = cm.getActiveNetworkInfo();
            // A null ConnectivityManager raises an exception that the catch turns into false.
            return aci != null && aci.getType() == ConnectivityManager.TYPE_WIFI;
        }
        catch (Throwable e)
        { }

        return false;
    }

    @Deprecated
    public static boolean isHotspotEnabled(Context context)
    {
        WifiManager wifiManager = (WifiManager) SystemServiceUtil.getSystemService(Context.WIFI_SERVICE);
        return checkHotspot(wifiManager);
    }

    @Deprecated
    public static String getNetworkTypeName(Context context)
    {
        try
        {
            ConnectivityManager cm = (ConnectivityManager) SystemServiceUtil.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null)
            {
                // Gives the upper-cased type name followed by the subtype in brackets, such as
                // "MOBILE[LTE]"; with no active network or on any error the result is "UNKNOWN".
                return info.getTypeName().toUpperCase() + "[" + info.getSubtypeName() + "]";
            }
        }
        catch (Throwable e)
        { }

        return "UNKNOWN";
    }

    @Deprecated
    public static NetworkState getNetworkStatus(Context context) {
        long now = System.currentTimeMillis();
        // Math.abs also keeps the cache in use when the wall clock steps back by less than 500 ms.
        if (Math.abs(now - lastNetworkCheckTime) < 500) {
            return cachedNetworkState;
        }
        // The timestamp is updated before the query, so other calls made during the query get the
        // previous cached state.
        lastNetworkCheckTime = now;

        NetworkState newState = NetworkState.NETWORK_NONE;
        try {
            ConnectivityManager cm = (ConnectivityManager) SystemServiceUtil.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (Build.VERSION.SDK_INT >= 16) {
                    // Classification rests on metering rather than transport, so a metered Wi-Fi
                    // link reports NETWORK_MOBILE and an unmetered mobile link reports
                    // NETWORK_WIFI.
                    newState = cm.isActiveNetworkMetered() ? NetworkState.NETWORK_MOBILE : NetworkState.NETWORK_WIFI;
                } else {
                    // Before API 16, where isActiveNetworkMetered is unavailable, the active
                    // network's type decides instead.
                    newState = ConnectivityManager.TYPE_WIFI == info.getType()
                            ? NetworkState.NETWORK_WIFI
                            : NetworkState.NETWORK_MOBILE;
                }
            }
        } catch (Throwable e) {
            if (Logger.isDebugEnabled()) {
                Logger.error("NetworkUtil", "getNetworkStatus error.", e);
            }
        }

        // On an exception the cache is overwritten with NETWORK_NONE, which then holds for the
        // next 500 ms.
        cachedNetworkState = newState;
        return cachedNetworkState;
    }

    @Deprecated
    public static boolean checkHotspot(WifiManager wifiManager)
    {
        if (wifiManager == null)
            return false;

        // Three tests run in turn, and each later test runs only when the earlier ones were
        // negative.
        boolean localBssid = false;
        boolean metered = false;
        boolean hotspotGateway = false;

        try
        {
            WifiBssidInfo bssidInfo = WifiInfoProvider.getConnectedWifi();
            if (bssidInfo != null)
            {
                String bssid = bssidInfo.getBssid();

                // BSSID with the locally administered bit set
                localBssid = (bssid != null && bssid.length() == 17 && "2367abefABEF".contains(bssid.substring(1, 2)));
                if (!localBssid)
                {
                    ConnectivityManager cm = (ConnectivityManager) SystemServiceUtil.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Metering is consulted only when a connected Wi-Fi entry exists and its BSSID
                    // did not match.
                    metered = cm != null && cm.isActiveNetworkMetered();
                }
            }

            if (!localBssid && !metered)
            {
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                if (dhcpInfo != null)
                {
                    // typical gateway addresses of phone hotspots
                    String gateway = Formatter.formatIpAddress(dhcpInfo.gateway);
                    hotspotGateway = ("192.168.43.1".equals(gateway) || "172.20.10.1".equals(gateway));
                }
            }
        }
        catch (Throwable e)
        {
            if (Logger.isDebugEnabled())
            {
                Logger.error("NetworkUtil", "mobile hotspot error.", e);
            }
        }

        if (Logger.isDebugEnabled())
        {
            Logger.debug("NetworkUtil", "mobile hotspot: google[" + localBssid + "], wifiMetered[" + metered + "], oppo[" + hotspotGateway + "]");
        }

        // An exception partway through keeps any flag already set, so the method can still return
        // true.
        return (localBssid || metered || hotspotGateway);
    }
}
