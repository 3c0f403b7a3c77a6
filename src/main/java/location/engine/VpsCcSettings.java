/*
 * Keeps cloud-controlled upload settings as string key/value tables: defaults are set at
 * construction, loadSettings overlays them with the JSON last saved in preferences, and getSetting
 * converts a stored string to the requested type. check and reset call requestCcIfDue, which
 * allows one request per minute using a timestamp in preferences and submits a CcRequestTask. That
 * task posts the encrypted identity, decrypts the reply and saves its content object, or an empty
 * object on failure, for the next load. readUploadAllowed reads the write flag straight from
 * preferences, bypassing the tables.
 */
package location.engine;

import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能概述: VPS csdk_content
 */
public class VpsCcSettings extends ErrorChecker {
    public VpsCcSettings() {
        super();
        // Defaults must exist before loadSettings copies them into mValues.
        initDefaults();
    }

    public String sdkVersion = "";
    public String channelId = "";
    public String userId = "";

    @Override
    public void reset() {
        // Clearing the flag makes the next getSetting or setIdentity reload from preferences,
        // which is how newly fetched content reaches mValues.
        mLoaded.set(false);
        requestCcIfDue(0);
    }

    /**
     * 功能概述: 检测云控状态
     */
    @Override
    public int check() {
        //check if time to get new cc.
        requestCcIfDue(3000);

        return 0;
    }

    /**
     * 功能概述: 加载配置.
     */
    public final void loadSettings() {
        try {
            if (mLoaded.get())
                return;
            // The flag is set before reading, so if parsing fails later, the defaults and any
            // values already copied stay in use until reset.
            mLoaded.set(true);

            // 初始化整个配置，使用硬编码的默认配置
            mValues.putAll(mDefaults);

            // 读取SP并反序列化=>HashTable
            String settings = (String) PrefUtil.get(SP_NAME, SP_VPS_CC_CONTENT, "");
            GpsLog.debug(TAG, "readSettingInSp:" + settings.length() + "," + settings);
            if (CollectionUtil.isEmpty(settings))
                return;

            // 使用SP中配置作为初始配置
            JSONObject jsonObj = new JSONObject(settings);
            // Only keys already present, which are the default keys, are taken from the saved
            // JSON; for example, saved {"set_vps_write_open":"true","x":"1"} changes only the
            // write flag.
            for (String key : mValues.keySet()) {
                if (!jsonObj.has(key))
                    continue;
                // A value that is not a string is stored in its string form.
                mValues.put(key, jsonObj.optString(key, mDefaults.get(key)));
            }

        } catch (Throwable e) {
            GpsLog.error(TAG, "readSettingInSp error.", e);
        }
    }

    /**
     * 功能概述: 初始化硬编码配置
     */
    public final void initDefaults() {
        // 每月最大上传字节数：100M
        mDefaults.put(VPS_UPLOAD_TRAFFIC_LIMIT_1MONTH, "" + (100 * 1024 * 1024));
        // 是否打开写数据开关：否
        mDefaults.put(VPS_WRITE_OPEN, Boolean.toString(false));
        // All defaults are stored as strings and converted only when read through getSetting.
        mDefaults.put(VPS_WRITE_ELEMENTS, "1046647");
    }

    public void setIdentity(String skdVersion, String channelId, String userId) {
        sdkVersion = skdVersion;
        this.channelId = channelId;
        this.userId = userId;
        // Loads after the identity is set; if settings were already loaded, this returns at once.
        loadSettings();
    }

    /**
     * 功能概述: 获取名称
     */
    @Override
    public String getName() {
        return "VpsDataUpCC";
    }

    /**
     * 功能概述: 获取配置
     */
    public Object getSetting(String key, Class<?> type) {
        // Loads lazily on first access.
        if (!mLoaded.get())
            loadSettings();
        // Unknown keys throw instead of returning null; only the keys set in initDefaults exist
        // here.
        if (!mValues.containsKey(key))
            throw new IllegalArgumentException(TAG + " don't support key '" + key + "'.");
        String value = mValues.get(key);
        try {
            return CharsetUtil.convert(value, type);
        } catch (Throwable e) {
            GpsLog.error(TAG, "getSetting " + key + " - " + value + " error.", e);
            // If converting the stored string throws, the default string for the same key is
            // converted instead.
            return CharsetUtil.convert(mDefaults.get(key), type);
        }
    }

    private static final String TAG = "VpsDataUpCC";
    private static final String CC_URL = "https://cs.map.example/nbt/search";

    private static final String VPS_UPLOAD_TRAFFIC_LIMIT_1MONTH = "set_vps_upload_traffic_limit_1month";

    public static final String VPS_WRITE_ELEMENTS = "set_vps_write_elements";

    private static final String VPS_WRITE_OPEN = "set_vps_write_open";
    private static final String SP_NAME = "LocationSDK";
    private static final String SP_VPS_CC_CONTENT = "vps_cc_content";
    private static final String SP_VPS_CC_REQ_TIME = "vps_cc_req_time";
    /**
     * One minute in milliseconds, the minimum gap between cloud-control requests.
     */
    private static final long MIN_CC_REQ_INTERVAL = 60 * 1000L;
    // 默认配置
    public Hashtable<String, String> mDefaults = new Hashtable<String, String>();
    // 当前配置
    public Hashtable<String, String> mValues = new Hashtable<String, String>();
    // 判读是否已读取配置
    public AtomicBoolean mLoaded = new AtomicBoolean(false);

    public static String getSdkVersion(VpsCcSettings vpsCC) {
        return vpsCC.sdkVersion;
    }

    public static String getChannelId(VpsCcSettings vpsCC) {
        return vpsCC.channelId;
    }

    public static String getUserId(VpsCcSettings vpsCC) {
        return vpsCC.userId;
    }

    /**
     * Reads the write flag from the saved JSON without using mLoaded. It returns false when
     * nothing is saved, when the key is absent (getString throws) or when parsing fails, so the
     * "{}" saved after a failed request means not allowed.
     */
    public static boolean readUploadAllowed() {
        try {
            String settings = (String) PrefUtil.get(SP_NAME, SP_VPS_CC_CONTENT, "");
            GpsLog.debug(TAG, "readSettingInSp:" + settings.length() + "," + settings);
            if (CollectionUtil.isEmpty(settings))
                return false;

            // 读取
            JSONObject jsonObj = new JSONObject(settings);
            String val = jsonObj.getString(VPS_WRITE_OPEN);
            GpsLog.info(TAG, "getIsAllowUpLoadFromSp " + val);
            return Boolean.parseBoolean(val);

        } catch (Throwable e) {
            GpsLog.error(TAG, "readSettingInSp error.", e);
            return false;
        }
    }

    public void requestCcIfDue(long delay) {
        long now = System.currentTimeMillis();
        // The last request time, or 0 if no request has been made.
        long time = (Long) PrefUtil.get(SP_NAME, SP_VPS_CC_REQ_TIME, 0L);
        // 一分钟内只请求一次
        if (Math.abs(now - time) < MIN_CC_REQ_INTERVAL) {
            // Math.abs also blocks requests when the saved time is less than a minute in the
            // future, for example after the clock is moved back.
            return;
        }

        // The timestamp is saved before the task is submitted, so the limit holds even when the
        // request fails.
        PrefUtil.put(SP_NAME, SP_VPS_CC_REQ_TIME, now);

        // The network work runs on TaskScheduler, not on the caller's thread.
        TaskScheduler.submit(new CcRequestTask());
    }

    /**
     * An inner, non-static class, so it reads the identity fields of the enclosing settings
     * object.
     */
    public class CcRequestTask extends BaseTask {

        public final void fetchAndStore() throws JSONException {
            String res = fetchCcSync(getSdkVersion(VpsCcSettings.this), getChannelId(VpsCcSettings.this), getUserId(VpsCcSettings.this));
            GpsLog.debug(TAG, "runImpl res= " + res);

            // 结果转成json
            JSONObject jsonObj = new JSONObject(res);
            // 失败，writeopen设为false
            if (jsonObj.optInt("ret", -1) != 0) {
                // A missing ret or any value other than 0 replaces the saved content with an empty
                // object, which loadSettings treats as all defaults.
                PrefUtil.put(SP_NAME, SP_VPS_CC_CONTENT, "{}");
            } else {
                // Only the content object is saved; it is the JSON that loadSettings and
                // readUploadAllowed parse.
                PrefUtil.put(SP_NAME, SP_VPS_CC_CONTENT, jsonObj.optJSONObject("content").toString());
            }
        }

        @Override
        public void runInner() {
            try {
                fetchAndStore();
            } catch (Throwable e) {
                // A failure before either put leaves the previously saved content unchanged.
                GpsLog.error(TAG, "vps runnable error.", e);
            }
        }
    }

    public static String fetchCcSync(String sdkVersion, String channelId, String userId) {
        // Starts as "{}" so that an unsuccessful request gives JSON without ret, which
        // CcRequestTask treats as failure.
        final StringBuilder result = new StringBuilder("{}");

        try {
            // 组包，JSON
            String reqStr = "{\"sdk_version\":\"" +
                    sdkVersion +
                    "\",\"channel_id\":\"" +
                    channelId +
                    "\",\"user_id\":\"" +
                    userId +
                    "\"}";

            GpsLog.debug(TAG, "getCC: reqStr = " + reqStr);

            // UTF8编码
            byte[] reqBytes = reqStr.getBytes(Charset.forName("UTF-8"));
            reqBytes = CipherUtil.encrypt(reqBytes);
            // If encryption yields nothing, no upload happens and the result stays "{}".
            if (!CollectionUtil.isEmpty(reqBytes)) {
                GpsLog.debug(TAG, "getCC: reqBytes " + reqBytes.length + ", " + Codec.encode(reqBytes));

                HttpUploader.upload(CC_URL, reqBytes, new HttpUploader.Callback() {
                    @Override
                    public void onSuccessed(byte[] responseBytes) {
                        try {
                            byte[] resBytes = CipherUtil.decrypt(responseBytes);
                            String resStr = new String(resBytes, Charset.forName("UTF-8"));

                            GpsLog.debug(TAG, "getCC: responseBytes " + responseBytes.length + ", " + Codec.encode(resBytes));
                            GpsLog.debug(TAG, "getCC: dec " + resStr);
                            // The default "{}" is replaced only when the reply decrypts and
                            // decodes without error.
                            result.setLength(0);
                            result.append(resStr);
                        } catch (Throwable e) {
                            GpsLog.error(TAG, "getCC error.", e);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        GpsLog.warn(TAG, "http failed:" + errorMsg);
                    }
                });
            } else
                GpsLog.debug(TAG, "getCC: reqBytes empty.");


        } catch (Throwable e) {
            GpsLog.error(TAG, "getVpsSettingSync error.", e);
        }
        return result.toString();
    }
}
