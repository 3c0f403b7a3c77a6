/*
 * Timer control and Wi-Fi and activity reads that WlanLock calls out to.
 */
package location.engine;

public interface WlanLockCallback {
    void startTimer();

    void stopTimer();

    WifiSnapshot getWifiSnapshot();

    WlanArResult refreshWlanAndAr();
}
