/*
 * Requests offline cell-location data for a cell. downloadBlock hands a valid cell to a background
 * task on TaskScheduler. The task reads cached locations and known block ids from CacheDao, builds
 * a JSON request, compresses and encrypts it, posts it, then decrypts, decompresses and checks the
 * reply. The outcome reaches the caller's DownloadCallback through a weak reference, so a callback
 * nobody else holds may be collected and the result only logged. All tasks share the one
 * HttpClient built in the constructor.
 */
package location.engine;

import com.tencent.map.geolocation.offline.TxCacheLocationDao;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线数据下载管理类，对于本地请求来说只是一次简单的http请求
 */

public class OfflineDownloadManager {

    public final HttpClient httpClient;
    public CacheDao cacheDao;

    public OfflineDownloadManager(CacheDao cacheDao) {

        this.cacheDao = cacheDao;
        // The client is given the MD5 digest of the key from GnssUtil.
        httpClient = new HttpClient(ContextHolder.getContext(), DigestUtil.digest(GnssUtil.getKey(), "MD5"), false);
    }

    /**
     * 下载数据
     */
    public void downloadBlock(final CellSignal cellInfo, DownloadCallback iDownLoadCallback) {

        Logger.info("OfflineDownloadManager", "downLoadOfflineBlockData, cellInfo: " + cellInfo);

        // An invalid cell is only logged; no task runs and neither callback method is called.
        if (cellInfo.isValid()) {
            TaskScheduler.execute(new OfflineDownloadTask(cellInfo, new WeakReference<>(iDownLoadCallback), httpClient));
        } else {
            Logger.warn("OfflineDownloadManager", "download ignore, cellInfo validate: " + cellInfo.isValid());
        }
    }

    /**
     * Background job for one download; cellInfo and the shared client come in through the
     * constructor, and the two query results are filled in by runInner.
     */
    public class OfflineDownloadTask extends BaseTask {
        public CellSignal cellInfo;
        public WeakReference<DownloadCallback> callbackRef;
        public HttpClient httpClient;
        public List<TxCacheLocationDao> cachedLocations;
        public List<String> blockIds;

        public OfflineDownloadTask(CellSignal cellInfo, WeakReference<DownloadCallback> callbackRef, HttpClient httpClient) {
            this.cellInfo = cellInfo;
            this.callbackRef = callbackRef;
            this.httpClient = httpClient;
        }

        @Override
        public void runInner() {
            try {

                cachedLocations = cacheDao.queryLocations(System.currentTimeMillis());
                blockIds = cacheDao.queryBlockIds();
                if (Logger.isEnabled()) {
                    Logger.info("OfflineDownloadManager", "allCachedLocationData: " + cachedLocations);
                    Logger.info("OfflineDownloadManager", "mAllBlockIds: " + blockIds);
                }

                // No request is sent when either query returns null or both lists are empty, and
                // the callback is not called in that case.
                if (cachedLocations == null || blockIds == null || (cachedLocations.isEmpty() && blockIds.isEmpty())) {
                    if (Logger.isEnabled()) {
                        Logger.info("OfflineDownloadManager", "donot to  request download");
                    }
                    return;
                }

                JSONObject jsonReq = new JSONObject();
                // The uid comes from the LocationSDK preferences, empty when absent or when
                // PrefsStore has no context yet.
                jsonReq.put("uid", PrefsStore.getString("LocationSDK", "location_qimei_16", ""));

                JSONArray cachedLocationArray = new JSONArray();

                for (TxCacheLocationDao cacheLocation : cachedLocations) {
                    JSONObject jsonLocation = new JSONObject();

                    // Each cached location is a "lat,lng" string, so "39.9,116.4" yields lat 39.9
                    // and lng 116.4; a malformed entry throws and ends the task in handleFail.
                    String[] loc = cacheLocation.getLocation().split(",");
                    jsonLocation.put("lat", Double.valueOf(loc[0]));
                    jsonLocation.put("lng", Double.valueOf(loc[1]));

                    cachedLocationArray.put(jsonLocation);
                }
                jsonReq.put("loc", cachedLocationArray);

                // The cell is sent as mcc, mnc, lac and cid taken straight from the CellSignal
                // fields.
                JSONObject jsonCell = new JSONObject();
                jsonCell.put("mcc", cellInfo.mcc);
                jsonCell.put("mnc", cellInfo.mnc);
                jsonCell.put("lac", cellInfo.lac);
                jsonCell.put("cid", cellInfo.cid);
                jsonReq.put("cell", jsonCell);

                JSONArray idArray = new JSONArray();
                for (String id : blockIds) {
                    idArray.put(id);
                }
                jsonReq.put("id", idArray);

                Logger.info("OfflineDownloadManager", "offline req json: " + jsonReq);
                // The request is turned into UTF-8 bytes, compressed and then encrypted; the reply
                // is decrypted and then decompressed, the reverse order.
                byte[] input = jsonReq.toString().getBytes("UTF-8");
                byte[] zip = ZipUtil.compress(input);
                byte[] encrypt = CoreConfig.getInstance().getCipher().encrypt(zip);

                // 处理网络请求
                byte[] bytes = httpClient.post("https://offline-location.example/cell", encrypt).getByteArray("data_bytes");
                // A reply without data_bytes, or with fewer than 16 bytes, is treated as a
                // failure.
                if (bytes == null || bytes.length < 16) {
                    throw new IllegalStateException("response is null");
                }

                // 解析返回结果
                byte[] decrypt = CipherUtil.decrypt(bytes);
                decrypt = ZipUtil.decompress(decrypt);
                String respStr = new String(decrypt);
                JSONObject respJson = new JSONObject(respStr);
                // Any status other than 0 fails with the code in the message; a missing status
                // makes getInt throw, which also ends in handleFail.
                int code = respJson.getInt("status");
                if (code != 0) {
                    throw new IllegalStateException("fail code: " + code);
                }

                handleSuccess(respJson.toString());

            } catch (Exception e) {
                handleFail(e.getMessage());
            }
        }

        /**
         * Hands the full reply JSON to the callback if it is still reachable; otherwise the result
         * is only logged.
         */
        public final void handleSuccess(String json) {
            Logger.info("OfflineDownloadManager", "handleSuccess, respJson: " + json);

            if (callbackRef != null) {
                DownloadCallback iDownLoadCallback = callbackRef.get();
                if (iDownLoadCallback != null) {
                    iDownLoadCallback.onSuccess(json);
                } else {
                    Logger.warn("OfflineDownloadManager", "handleSuccess iDownLoadCallback is null");
                }
            } else {
                Logger.warn("OfflineDownloadManager", "handleSuccess mDownLoadCallbackWeakReference is null");
            }
        }

        /**
         * Mirrors handleSuccess for errors, passing the message to onFail or only logging when the
         * callback is gone.
         */
        public final void handleFail(String error) {
            Logger.info("OfflineDownloadManager", "handleFail: " + error);
            if (callbackRef != null) {
                DownloadCallback iDownLoadCallback = callbackRef.get();
                if (iDownLoadCallback != null) {
                    iDownLoadCallback.onFail(error);
                } else {
                    Logger.warn("OfflineDownloadManager", "handleFail iDownLoadCallback is null");
                }
            } else {
                Logger.warn("OfflineDownloadManager", "handleFail mDownLoadCallbackWeakReference is null");
            }
        }
    }

    /**
     * 下载结果回调接口
     */
    public interface DownloadCallback {
        /**
         * 下载成功回调
         *
         * @param data 下载的数据
         */
        void onSuccess(String data);

        /**
         * 下载失败回调
         *
         * @param error 错误码信息
         */
        void onFail(String error);
    }
}
