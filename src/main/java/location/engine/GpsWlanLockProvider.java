/*
 * Drives a WlanLock by feeding it one-second timer ticks and GPS fixes through this provider's
 * handler, and supplies it through a callback with Wi-Fi snapshots and the latest motion state.
 * start clears the motion state, registers this object as a LocationSaver listener and starts the
 * WlanLock; stop reverses those steps. GPS fixes given to onGpsChanged are posted as messages, so
 * WlanLock receives them on the handler thread in sequence with the timer ticks. The static
 * onNetworkEvent forwards no-network and Wi-Fi connection events to WlanLock.
 */
package location.engine;

import android.location.Location;
import android.os.Looper;
import android.os.Message;

public class GpsWlanLockProvider extends BaseSubProvider implements ConfidenceListener {

	public CoreConfig container;
	public WlanLock wlanLock;
	public ArResult motionState;
	/**
	 * WlanLock calls back into this object: startTimer posts the first tick with no delay, and
	 * handleMessage then re-arms it every 1000 ms; stopTimer ends the cycle by clearing the
	 * handler's messages through MessageSender.
	 */
	public WlanLockCallback callback = new WlanLockCallback() {

		@Override
		public void stopTimer() {
			MessageSender.clearMessages(getHandler());
		}

		@Override
		public void startTimer() {
			MessageSender.sendEmptyMessageDelayed(getHandler(), MSG_ID_TIMER_ONE_S, 0L);
		}

		@Override
		public WifiSnapshot getWifiSnapshot() {
			return WifiHelper.getWifiSnapshot(ContextHolder.getContext());
		}

		@Override
		public WlanArResult refreshWlanAndAr() {
			WifiSnapshot wifi = getWifiSnapshot();
			WlanArResult result = new WlanArResult();
			// Reads motionState once into a local so that a concurrent setMotionState cannot
			// change it between the null check and the two reads; with no motion state, subType is
			// 0 and subConfidence is 0.0.
			final ArResult ms = GpsWlanLockProvider.this.motionState;
			result.subType = ms == null ? 0 : ms.getSubType();
			result.subConfidence = ms == null ? 0.0 : ms.getSubConfidence();
			result.wifiSnapshot = wifi;
			Logger.info("gpsWlanLockProvider", "refreshWlanAndAr result: " + result);
			return result;
		}

	};

	@Override
	public String getName() {
		return TAG;
	}

	public GpsWlanLockProvider(CoreConfig container) {
		super();
		this.container = container;
		this.wlanLock = new WlanLock(callback);
		Logger.info(TAG, "GpsWlanLockProvider init");
	}

	@Override
	public int start(Looper looper) {

		// motionState
		motionState = null;

		// 添加置信度监听
		LocationSaver.getInstance(container.context).addListener(this);

		// 开启wifi探测线程
		wlanLock.start();
		Logger.info(TAG, "GpsWlanLockProvider start up");
		return 0;
	}

	@Override
	public void stop() {

		// 关闭wifi探测线程
		wlanLock.stop();

		// motionState
		motionState = null;

		// 删除置信度监听
		LocationSaver.getInstance(container.context).removeListener(this);

		Logger.info(TAG, "GpsWlanLockProvider shutdown");
	}

	public Location getLocation() {
		return wlanLock.getLocation();
	}

	@Override
	public void handleMessage(Message msg) throws Exception {
		switch (msg.what) {
		case MSG_ID_TIMER_ONE_S:
			Logger.info(TAG, "MSG_ID_TIMER_ONE_S,timer come");
			// Removes any pending tick before queuing the next one, so repeated startTimer calls
			// cannot stack into several parallel one-second cycles.
			MessageSender.removeMessages(getHandler(), MSG_ID_TIMER_ONE_S);
			MessageSender.sendEmptyMessageDelayed(getHandler(),
				MSG_ID_TIMER_ONE_S,
				1000L);
			wlanLock.onTimer();
			break;
		case MSG_ID_GPS_CHANGED:
			Logger.info(TAG, "MSG_ID_GPS_CHANGED,gps come");
			// obj holds the Location that onGpsChanged placed in the message.
			Location location = (Location) msg.obj;
			wlanLock.onGpsChanged(location);
			break;
		}
	}

	private static final String TAG = "gpsWlanLockProvider";

	private static final int MSG_ID_TIMER_ONE_S = 1603;

	private static final int MSG_ID_GPS_CHANGED = 1601;

	private static final int GEOMAG_NETWORK_MSG_NO_NETWORK = -1;
	private static final int GEOMAG_NETWORK_MSG_DISCONNECTED = 0;
	private static final int GEOMAG_NETWORK_MSG_CONNECTED = 1;

	/**
	 * Stores the state for refreshWlanAndAr to read and also hands it to WlanLock directly.
	 */
	@Override
	public void setMotionState(ArResult ms) {
		this.motionState = ms;
		wlanLock.setMotionState(ms);
	}

	@Override
	public void onMotionStateChanged(ArResult ts) {
	}

	@Override
	public void onMotionStateLost(ArResult ts) {

	}

	public void onGpsChanged(Location loc) {
		// Posts the fix instead of calling WlanLock directly, so it is processed on the handler
		// thread.
		MessageSender.sendMessage(getHandler(), MSG_ID_GPS_CHANGED, 0, 0, loc);
	}

	// 网络连接监听回调方法
	public static void onNetworkEvent(int msgType, String statusInfo) {

		try {
			switch (msgType) {
			// 未找到网络
			case GEOMAG_NETWORK_MSG_NO_NETWORK:
				WlanLock.onNetworkEvent(
					GEOMAG_NETWORK_MSG_NO_NETWORK,
					null);
				Logger.info(TAG, "onNetworkEvent: networks not found, ");
				break;
			// 连接网络
			case GEOMAG_NETWORK_MSG_CONNECTED:
				String network = statusInfo;
				// Only a "wifi" connection sends a fresh snapshot to WlanLock; other network types
				// are only logged.
				if ("wifi".equals(network)) {
					WlanLock.onNetworkEvent(
						GEOMAG_NETWORK_MSG_CONNECTED,
						WifiHelper.getWifiSnapshot(ContextHolder.getContext()));
				}
				Logger.info(TAG, "onNetworkEvent: " + network + " connected");

				break;
			// 网络断开
			case GEOMAG_NETWORK_MSG_DISCONNECTED:
				String canceledNetwork = statusInfo;
				Logger.info(TAG, "onNetworkEvent: " + canceledNetwork + " disconnected, ");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * volatile so that a value written by one thread is visible to reads from other threads.
	 */
	public volatile int naviType;

	public void setNaviType(int type) {
		naviType = type;
	}
}
