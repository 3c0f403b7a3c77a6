/*
 * Collects route-match track lines into directories named by five-minute slot starts under a log
 * directory, and periodically packages, encrypts and uploads them within daily and monthly traffic
 * limits. Match results enter through onMapMatchResult and are handed to the handler as message
 * 1002, so track-file writes, writer rotation and directory creation all happen in handleMessage
 * on the provider's looper. start must run first: it loads the persisted traffic totals, writes
 * vps.conf and schedules the recurring messages. Message 1003 then submits an UploadTask that runs
 * compress, encrypt, upload and cleanup in that order on a background scheduler. The shared
 * instance holds the options, the traffic counters and the open writer, while the static mount
 * angle and upload switch are read by both the writer and the upload task.
 */
package location.engine;

import android.os.Looper;
import android.os.Message;

import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.bean.init.LocMountAngle;
import com.tencent.map.geolocation.routematch.jni.RmJni;
import com.tencent.pangu.mapbase.common.GeoCoordinate;
import com.tencent.pangu.mapbase.common.PosPoint;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/****
 * vps数据上传,提供vps数据落盘和上传功能
 */
public class VpsDataUploader extends BaseSubProvider
{
    /**
     * Created lazily by getInstance; UploadTask reaches the provider's traffic counters and
     * options through it.
     */
    public static VpsDataUploader instance = null;
    /**
     * Filled by setOptions and setVisionType; read on the handler thread and by UploadTask.
     */
    public VpsUploadOption option = new VpsUploadOption();
    public TrafficStats trafficStats = new TrafficStats();
    /**
     * Source of cloud settings: setOptions gives it the identity and reads the write switch, the
     * monthly limit and the write-elements string from it; start and stop start and release it.
     */
    public VpsCcSettings cloudConfig = new VpsCcSettings();
    /**
     * Set by setMountAngle when yaw, pitch or roll differs from the stored angle, and cleared once
     * writeTrackInfo writes loc_mount_angle.txt into the current slot directory.
     */
    public static boolean mountAngleChanged = false;
    /**
     * Arbitrary key/value pairs from setExtraInfo, written as key:value lines at the top of each
     * extra_info.txt; a Hashtable, so each single put and get is synchronized.
     */
    public Hashtable<String, String> extraInfo = new Hashtable<>();
    /**
     * Origin timestamp of the last accepted match result, used to drop repeated results that carry
     * the same timestamp.
     */
    public long lastMatchTimestamp = 0;
    /**
     * Writer for track_info.txt in the current five-minute slot directory; null when no slot file
     * is open, which makes writeTrackInfo open a new one.
     */
    public volatile TrackFileWriter trackWriter = null;
    /**
     * Start of the five-minute slot the open writer belongs to, in milliseconds; reset to 0 by
     * closeFileWriter.
     */
    public volatile long writeDirTime = 0;

    /**
     * Global upload switch, mirrored to the native route-matching layer by setUploadAllowed and
     * turned off by uploadFiles once the traffic limit is reached.
     */
    public static boolean uploadAllowed = false;

    /**
     * Holds the identity, directory, limits and switches that control writing and uploading.
     */
    public static class VpsUploadOption
    {
        public String mChannelId = "";
        public String mUniqueId = "";
        public String mLogDir = "";
        public String mLocSdkVersion = "";
        public long mDayTrafficLimit = 0;
        public boolean mAllowUpload = false;
        public long mTrafficLimit1Month = 0;
        public boolean mVpsWriteOpen = false;
        public String mVpsWriteElements  = "0"; // vps写入的字段
        public String mVisionType = "vps";
        /**
         * Set by setVisionType when the vision type changes, so the next writeTrackInfo call
         * rewrites extra_info.txt with the new value in the current slot.
         */
        public boolean mIsExtraInfoPending = false;

        public static boolean isExtraInfoPending(VpsUploadOption option)
        {
            return option.mIsExtraInfoPending;
        }

        /**
         * Returns the value just stored so a caller can use it in an expression.
         */
        public static boolean setExtraInfoPending(VpsUploadOption option, boolean pending)
        {
            option.mIsExtraInfoPending = pending;
            return pending;
        }

        public void setChannelId(String channelId)
        {
            this.mChannelId = channelId;
        }

        public void setUniqueId(String uniqueId)
        {
            this.mUniqueId = uniqueId;
        }

        public void setLogDir(String logDir)
        {
            this.mLogDir = logDir;
        }

        public void setLocSdkVersion(String version)
        {
            this.mLocSdkVersion = version;
        }

        /**
         * Negative limits are clamped to 0, and the daily limit is one fifteenth of the monthly
         * one, truncated: 3,000,000 bytes a month gives 200,000 bytes a day, and any monthly limit
         * below 15 gives a daily limit of 0, which makes isTrafficExceedLimit report exceeded.
         */
        public void setTrafficLimit1Month(long val)
        {
            if (val < 0)
             {
                val = 0;
            }
            this.mTrafficLimit1Month = val;
            this.mDayTrafficLimit = (long) (val / 15.0);
        }

        public void setAllowUpload(boolean val)
        {
            this.mAllowUpload = val;
        }

        public void setVpsWriteOpen(boolean val)
        {
            this.mVpsWriteOpen = val;
        }

        public void setWriteElements(String val)
        {
            this.mVpsWriteElements = val;
        }

        public void setVisionType(String visionType)
        {
            this.mVisionType = visionType;
        }

        @Override
        public String toString()
        {
            return "VpsUploadOption{" +
                   "mChannelId='" + mChannelId + '\'' +
                   ", mUniqueId='" + mUniqueId + '\'' +
                   ", mLogDir='" + mLogDir + '\'' +
                   ", mLocSdkVersion='" + mLocSdkVersion + '\'' +
                   ", mTrafficLimit1Month=" + mTrafficLimit1Month +
                   ", mAllowUpload=" + mAllowUpload +
                   ", mVpsWriteOpen=" + mVpsWriteOpen +
                   ", mVpsWriteElements='" + mVpsWriteElements + '\'' +
                   ", mVisionType='" + mVisionType + '\'' +
                   '}';
        }
    }

    // 描述杆臂角配置
    public static LocMountAngle mountAngle = new LocMountAngle();
    // 描述流量统计信息
    public static class TrafficStats
    {
        /**
         * Bytes uploaded per UTC day, keyed by the millisecond start of that day; addTraffic adds
         * to it, and loadFromSp and saveToSp move it to and from preferences.
         */
        public HashMap<Long, Long> dailyTraffic = new HashMap<>(45);
        /**
         * Preference key under which saveToSp stores the comma-separated daily totals.
         */
        public String spKey = "vps_traffic_analysis";

        /**
         * Replaces the in-memory totals with the persisted string, whose first element is the
         * start day and each later element the total for one successive day: "T,5,7" maps day T to
         * 5 and day T plus 86,400,000 ms to 7. The map is cleared first, so a malformed element
         * leaves only the days parsed before it, and the error is just logged.
         */
        public synchronized void loadFromSp()
        {
            try
            {
                String str = (String) PrefUtil.get(PrefUtil.getPrefs(), spKey, "");
                Logger.info("VpsDataUpPro", "readFromSp:" + str);
                dailyTraffic.clear();
                String[] strArray = ArrayUtil.isEmpty(str) ? null : str.split(",");
                if (ArrayUtil.isNullOrEmpty(strArray))
                {
                    return;
                }
                long firstTime = Long.parseLong(strArray[0]);
                // firstTime是距离1970年1月1日午夜计的毫秒数，这里我们取天
                firstTime = firstTime - (firstTime % (86400 * 1000));
                for (int i = 1; i < strArray.length; i++)
                {
                    dailyTraffic.put(firstTime + (i - 1) * (86400 * 1000L), Long.parseLong(strArray[i]));
                }
            } catch (Throwable e)
            {
                Logger.error("VpsDataUpPro", "readFromSp error.", e);
            }
        }

        /**
         * Writes the start day followed by 32 daily totals, oldest first, from 31 days before
         * today up to today; days with no entry are written as 0, and entries older than this
         * window are dropped from storage.
         */
        public synchronized void saveToSp()
        {
            try
            {
                String spString = "";
                long curT = System.currentTimeMillis();
                long timeStamp = 1631318400 * 1000L; // 2021年9月11日0点(UTC)
                // A clock earlier than the fixed threshold is treated as wrong and nothing is
                // written, so the stored window is not moved onto bogus days.
                if (curT < timeStamp)
                {
                    // 出现系统时间错误
                    Logger.info("VpsDataUpPro", "System time error.");
                    return;
                }
                // curT取最近的天，方便后续算时间戳数据
                curT = curT - (curT % (86400 * 1000));
                long passedTime = 0;
                // 持久化1个月的流量数据
                int totalDay = 31;
                for (int i = totalDay; i >= 0; i--)
                {
                    // For i from 31 down to 0 the day is curT minus i days, so the first key
                    // written doubles as the start day that loadFromSp reads back.
                    passedTime = curT - i * 86400 * 1000L;
                    if (i == totalDay)
                    {
                        spString += passedTime;
                    }
                    spString += ("," + (dailyTraffic.containsKey(passedTime) ? dailyTraffic.get(passedTime) : 0));
                }
                PrefUtil.put(PrefUtil.getPrefs(), spKey, spString);
                Logger.info("VpsDataUpPro", "saveToSp:" + spString);
            } catch (Throwable e)
            {
                Logger.error("VpsDataUpPro", "saveToSp error.", e);
            }
        }

        /**
         * Adds bytes to the UTC day that contains timestamp: a timestamp of 90,000,000 ms is
         * counted under day 86,400,000.
         */
        public synchronized void addTraffic(long timestamp, long trafficBytes)
        {
            // timestamp是距离1970年1月1日午夜计的毫秒数，我们这里取天
            long timeDay = timestamp - (timestamp % (86400 * 1000));
            long totalLen = trafficBytes;
            if (dailyTraffic.containsKey(timeDay))
            {
                totalLen += dailyTraffic.get(timeDay);
            }
            dailyTraffic.put(timeDay, totalLen);
        }

        /**
         * Sums the day of curTimeMs and the 30 days before it, 31 days in all; days missing from
         * the map count as 0.
         */
        public synchronized long getMonthTraffic(long curTimeMs)
        {
            // curTime是距离1970年1月1日午夜计的毫秒数，我们这里取天
            long curTimeDay = curTimeMs - (curTimeMs % (86400 * 1000));
            long timeDay = 0;
            long totalLen = 0L;
            int totalDay = 31;
            for (int i = 0; i < totalDay; i++)
            {
                timeDay = curTimeDay - i * 86400 * 1000L;
                if (dailyTraffic.containsKey(timeDay))
                {
                    totalLen += dailyTraffic.get(timeDay);
                }
            }
            return totalLen;
        }

        /**
         * Returns only the total for the UTC day containing curTimeMs, or 0 when nothing was
         * recorded that day.
         */
        public synchronized long getDayTraffic(long curTimeMs)
        {
            // curTime是距离1970年1月1日午夜计的毫秒数，我们这里取天
            long curTimeDay = curTimeMs - (curTimeMs % (86400 * 1000));
            if (dailyTraffic.containsKey(curTimeDay))
            {
                return dailyTraffic.get(curTimeDay);
            }
            return 0L;
        }
    }

    /**
     * Creates the shared instance on first call, checking again inside the class lock before
     * constructing it.
     */
    public static VpsDataUploader getInstance()
    {
        if (instance == null)
        {
            synchronized (VpsDataUploader.class)
            {
                if (instance == null)
                {
                    instance = new VpsDataUploader();
                }
            }
        }
        return instance;
    }

    @Override
    public String getName()
    {
        return "VpsDataUpPro";
    }

    public String getLogDir()
    {
        return option.mLogDir;
    }

    public VpsUploadOption getOption()
    {
        return option;
    }

    @Override
    public int start(Looper looper)
    {
        trafficStats.loadFromSp();
        writeVpsConfig();
        // 关闭当前的写文件句柄
        sendMessageDelayed(1010, 0);
        // 预建写入目录
        sendMessageDelayed(1001, 0);
        // 检查是否有待写的内容
        sendMessageDelayed(1004, 0);
        // 5s后触发上传
        sendMessageDelayed(1003, 5 * 1000);
        cloudConfig.start();
        // Started with the same looper and shut down again in stop.
        DataTransProvider.getInstance().startup(looper);
        return 0;
    }

    @Override
    public void stop()
    {
        sendMessageDelayed(1010, 0);
        HandlerUtil.removeMessages(getHandler(), 1004);
        trafficStats.saveToSp();
        cloudConfig.release();
        DataTransProvider.getInstance().shutdown();
    }

    @Override
    public void handleMessage(Message msg) throws Exception
    {
        int msgId = msg.what;
        switch (msgId)
        {
            case 1001:
                // 每5分钟预建后续的写入目录
                sendMessageDelayed(1001, 300000L);
                if (option.mAllowUpload)
                {
                    prepareDirs(System.currentTimeMillis());
                }
                break;
            case 1003:
                // 每5分钟触发一次上传
                sendMessageDelayed(1003, 300000L);
                // An empty line writes no track data but closes the writer if the slot changed, so
                // the previous slot's file is closed before the upload task compresses directories
                // older than the current slot.
                writeTrackInfo("");
                // Runs off the handler thread; the second argument becomes the task's channelId
                // and thus the prefix of every encrypted file name.
                TaskScheduler.submit(new UploadTask(option.mLogDir, option.mUniqueId));
                break;
            case 1004:
                // Polling with an empty line each second closes the writer soon after a slot
                // boundary even when no match results arrive.
                writeTrackInfo("");
                if (isRunning())
                {
                    sendMessageDelayed(1004, 1000);
                }
                break;
            case 1002:
                // msg.obj carries the line formatted by onMapMatchResult.
                writeTrackInfo((String) msg.obj);
                break;
            case 1010:
                closeFileWriter();
                break;
            default:
                break;
        }
    }

    /**
     * Creates six directories named by consecutive 5-minute slot starts, beginning with the slot
     * that contains startTime: a start 7 minutes past the hour creates the slots at 5, 10, 15, 20,
     * 25 and 30 minutes past the hour.
     */
    public final void prepareDirs(long startTime)
    {
        for (int i = 0; i < 6; i++)
        {
            // 找到5分钟内的时间，我们从5分钟时间戳开始创建路径
            long t = startTime - startTime % (5 * 60 * 1000);
            boolean result = FileUtil.createDir(option.mLogDir + "/" + t);
            if (result)
            {
                Logger.info("VpsDataUpPro", "create dir " + t + ", " + DateFormatUtil.format("yyyyMMdd HH:mm:ss", t) + ", " + result);
            }
            startTime += 5 * 60 * 1000;
        }
    }

    /**
     * Writes one track line into track_info.txt of the current slot directory, opening a new
     * writer whenever the slot changes. An empty string writes no line but still rotates the
     * writer and writes any pending extra info or mount angle change; no writer is opened while
     * mAllowUpload is false.
     */
    public final void writeTrackInfo(String trackStr)
    {
        long curT = System.currentTimeMillis();
        // Slot start: at 12:07:30 the directory is the one named by the millisecond value of
        // 12:05:00.
        long timeDir = curT - (curT % (5 * 60 * 1000));
        // With no open writer writeDirTime is 0, so this also calls closeFileWriter, which then
        // only logs and resets the fields.
        if (timeDir != writeDirTime || Math.abs(timeDir - writeDirTime) > 60 * 60 * 1000)
        {
            closeFileWriter();
        }
        try
        {
            // A vision type change writes extra_info.txt into the current slot even when the
            // writer for that slot is already open.
            if (VpsUploadOption.isExtraInfoPending(option) && option.mAllowUpload)
            {
                writeExtraInfo(option.mLogDir + "/" + timeDir + "/extra_info.txt");
                VpsUploadOption.setExtraInfoPending(option, false);
            }
            if (mountAngleChanged && option.mAllowUpload)
            {
                writeConfigToFile(option.mLogDir + "/" + timeDir + "/loc_mount_angle.txt");
                mountAngleChanged = false;
            }
            // Opening a writer records the slot, passes a 1 KiB size argument, and writes
            // extra_info.txt and loc_mount_angle.txt so each slot directory carries its own copies
            // beside the track file.
            if (trackWriter == null && option.mAllowUpload)
            {
                writeDirTime = timeDir;
                Logger.info("VpsDataUpPro", "current write dir = " + timeDir + ", curT = " + curT);
                trackWriter = new TrackFileWriter(option.mLogDir + "/" + timeDir + "/track_info.txt", 1 * 1024);
                // 新建目录以后，将附加信息和杆臂角也写到当前目录
                writeExtraInfo(option.mLogDir + "/" + timeDir + "/extra_info.txt");
                writeConfigToFile(option.mLogDir + "/" + timeDir + "/loc_mount_angle.txt");
            }
            // Each line is preceded by a newline, so the file starts with an empty line and the
            // newline written by closeFileWriter ends the last record.
            if (trackWriter != null && !ArrayUtil.isEmpty(trackStr))
            {
                trackWriter.write("\n");
                trackWriter.write(trackStr);
            }
        } catch (Throwable t)
        {
            Logger.error("VpsDataUpPro", "write txt error.", t);
        }
    }

    /**
     * Overwrites the file with a leading empty line, each extraInfo pair as key:value in Hashtable
     * order, then the fixed fields below; the fixed fields are written even if extraInfo holds the
     * same keys, so such a key can appear twice.
     */
    public final void writeExtraInfo(String extraInfoFile)
    {
        String contentStr = "\n";
        for (String key : extraInfo.keySet())
        {
            contentStr += key + ":" + extraInfo.get(key) + "\n";
        }
        // 确保以下字段始终在
        contentStr += "loc_sdk_version:" + "7.18.0.0" + "\n";
        contentStr += "loc_sdk_build_time:" + "20240130" + "\n";
        contentStr += "vps_user_id:" + option.mUniqueId + "\n";
        contentStr += "vps_channel_id:" + option.mChannelId + "\n";
        contentStr += "vps_write_elements:" + option.mVpsWriteElements + "\n";
        contentStr += "vps_upload_traffic_limit_1month:" + option.mTrafficLimit1Month + "\n";
        contentStr += "vision_type:" + option.mVisionType + "\n";
        Logger.info("VpsDataUpPro", "writeExtraInfoToFile: " + extraInfoFile + "\n" + contentStr);
        FileUtil.writeBytes(new File(extraInfoFile), CharsetUtil.encode(contentStr, "UTF-8"), false);
    }

    /**
     * Overwrites the file with yaw, pitch, roll and the validity flag of the static mount angle,
     * one key:value per line after an empty first line.
     */
    public final void writeConfigToFile(String configFile)
    {
        String contentStr = "\nyaw:" + mountAngle.getYaw() + "\n";
        contentStr += "pitch:" + mountAngle.getPitch() + "\n";
        contentStr += "roll:" + mountAngle.getRoll() + "\n";
        contentStr += "isValid:" + mountAngle.isValid() + "\n";
        Logger.info("VpsDataUpPro", "writeConfigToFile: " + configFile + "\n" + contentStr);
        FileUtil.writeBytes(new File(configFile), CharsetUtil.encode(contentStr, "UTF-8"), false);
    }

    /**
     * Writes a final newline, flushes and closes the writer; the fields are reset even if closing
     * fails, so the next writeTrackInfo opens a fresh writer.
     */
    public final void closeFileWriter()
    {
        try
        {
            Logger.info("VpsDataUpPro", "closeFileWriter()");
            if (trackWriter != null)
            {
                trackWriter.write("\n");
                trackWriter.flush();
                trackWriter.close();
            }
        } catch (Throwable e)
        {
            Logger.error("VpsDataUpPro", "close txt error.", e);
        }
        trackWriter = null;
        writeDirTime = 0;
    }

    /**
     * An angle with yaw, roll and pitch all exactly 0.0 counts as unset and is rejected whatever
     * its own flag says; otherwise its isValid result decides. uploadFiles stops uploading when
     * this returns false.
     */
    public boolean isMountAngleValid(LocMountAngle mountAngle)
    {
        if (mountAngle.getYaw() == 0.0 && mountAngle.getRoll() == 0.0 && mountAngle.getPitch() == 0.0)
        {
            return false;
        }
        return mountAngle.isValid();
    }

    /**
     * Builds the track line here and hands it to the handler as message 1002, so the file write
     * happens on the handler thread; nothing is sent while the provider is not running.
     */
    public void onMapMatchResult(MatchLocation location)
    {
        if (location == null || !isRunning())
        {
            Logger.info("VpsDataUpPro", "setMapMatchResult return : " + BoolStringUtil.boolToString(location == null) + ", " + BoolStringUtil.boolToString(isRunning()));
            return;
        }

        try
        {
            PosPoint originPos = location.getOriginPos();
            // Results with a timestamp of 0, or with the same origin timestamp as the last
            // accepted one, are dropped, so repeated callbacks for one position produce one line.
            if (originPos.getTimestamp() == lastMatchTimestamp || originPos.getTimestamp() == 0)
            {
                return;
            }
            lastMatchTimestamp = originPos.getTimestamp();
            GeoCoordinate matchPos = location.getRoadMatchResult().getMatchPos().getGeoCoordinate();
            // Line layout: mm,1, origin timestamp, matched latitude and longitude with 8 decimals,
            // link id, match status and source type; Locale.ENGLISH keeps the decimal separator a
            // dot.
            String  trackInfo = String.format(Locale.ENGLISH, "mm,1,%d,%.8f,%.8f,%d,%d,%d", originPos.getTimestamp(),
                                              matchPos.getLat(), matchPos.getLng(),
                                              location.getRoadMatchResult().getLinkId(),
                                              location.getMatchStatus(), originPos.getSourceType());
            Logger.info("VpsDataUpPro", "track_match:" + trackInfo);
            HandlerUtil.sendMessage(getHandler(), 1002, 0, 0, trackInfo);
        } catch (Throwable e)
        {
            Logger.error("VpsDataUpPro", "setMMResult error.", e);
        }
    }

    /**
     * Exceeded unless uploading is allowed and both today's total and the 31-day total are
     * strictly below their limits: with a daily limit of 200,000 bytes, a day total of exactly
     * 200,000 already counts as exceeded, and limits of 0 count as exceeded.
     */
    public final boolean isTrafficExceedLimit(long curTimeMs)
    {
        long dayTraffic = trafficStats.getDayTraffic(curTimeMs);
        long monthTraffic = trafficStats.getMonthTraffic(curTimeMs);
        boolean isExceed = true;
        if (option.mAllowUpload && dayTraffic < option.mDayTrafficLimit && monthTraffic < option.mTrafficLimit1Month)
        {
            isExceed = false;
        }
        Logger.info("VpsDataUpPro", String.format(Locale.ENGLISH, "isTrafficExceedLimit:%b,day[%d,%d],month[%d,%d],isAllowUpload[%b]", isExceed, dayTraffic, option.mDayTrafficLimit, monthTraffic, option.mTrafficLimit1Month, option.mAllowUpload));
        return isExceed;
    }

    /**
     * Only yaw, pitch and roll are compared; a new angle that differs only in its validity flag
     * replaces the stored one without marking it for rewriting in the current slot.
     */
    public static void setMountAngle(LocMountAngle angle)
    {
        mountAngleChanged = angle.getYaw() != mountAngle.getYaw() ||
                            angle.getPitch() != mountAngle.getPitch() ||
                            angle.getRoll() != mountAngle.getRoll();
        mountAngle = angle;
    }

    public static LocMountAngle getMountAngle()
    {
        return mountAngle;
    }

    /**
     * Overwrites vps.conf in the log directory, creating the directory first. vps_write_open is
     * reported true only when both mAllowUpload and mVpsWriteOpen are true, and the exceeded flag
     * comes from the current totals; UploadTask rewrites this file after each run, when the totals
     * may have grown.
     */
    public final void writeVpsConfig()
    {
        VpsUploadOption option = this.option;
        long curTimeMs = System.currentTimeMillis();
        String contentStr = "vps_user_id:" + this.option.mUniqueId + "\n";
        contentStr += "vps_channel_id:" + this.option.mChannelId + "\n";
        contentStr += "loc_sdk_version:" + this.option.mLocSdkVersion + "\n";
        contentStr += "vps_write_open:" + BoolStringUtil.boolToString(option.mAllowUpload ? option.mVpsWriteOpen : false) + "\n";
        contentStr += "vps_write_elements:" + option.mVpsWriteElements + "\n";
        contentStr += "vps_upload_traffic_limit_1month:" + this.option.mTrafficLimit1Month + "\n";
        contentStr += "vps_upload_traffic_exceed_limit:" + BoolStringUtil.boolToString(isTrafficExceedLimit(curTimeMs)) + "\n";
        Logger.info("VpsDataUpPro", "writeVpsConf:\n" + contentStr);
        try
        {
            FileUtil.createDir(option.mLogDir);
            FileUtil.writeBytes(new File(option.mLogDir, "vps.conf"), contentStr.getBytes("UTF-8"), false);
        } catch (Throwable e)
        {
            Logger.error("VpsDataUpPro", "writeVpsConfToLocal error.", e);
        }
    }

    /**
     * Stores identity and directory, then reads the cloud settings: the write switch sets
     * mVpsWriteOpen, mAllowUpload and the global upload switch together, the monthly limit also
     * sets the daily limit, and the write-elements string is stored as is. The identity reaches
     * cloudConfig before any getSetting call.
     */
    public void setOptions(String channelId, String uniqueId, String logDir, String locSdkVer)
    {
        option.setChannelId(channelId);
        option.setUniqueId(uniqueId);
        option.setLogDir(logDir);
        option.setLocSdkVersion(locSdkVer);
        cloudConfig.setIdentity(locSdkVer, channelId, uniqueId);
        boolean vpsWriteOpen = (Boolean) cloudConfig.getSetting("set_vps_write_open", Boolean.class);
        option.setVpsWriteOpen(vpsWriteOpen);
        option.setAllowUpload(vpsWriteOpen);
        setUploadAllowed(vpsWriteOpen);
        long limit1Month = (Long) cloudConfig.getSetting("set_vps_upload_traffic_limit_1month", Long.class);
        option.setTrafficLimit1Month(limit1Month);
        String writeElements = (String) cloudConfig.getSetting("set_vps_write_elements", String.class);
        option.setWriteElements(writeElements);
        Logger.debug("LOG", "VpsDataUpPro setOptions:" + option.toString());
    }

    /**
     * Marks extra info pending only when the type actually changes, so repeated calls with the
     * same value do not rewrite extra_info.txt.
     */
    public void setVisionType(String visionType)
    {
        if (!option.mVisionType.equals(visionType))
        {
            option.setVisionType(visionType);
            VpsUploadOption.setExtraInfoPending(option, true);
        }
    }

    /**
     * New pairs appear in the next extra_info.txt written, which happens when a new slot writer
     * opens or when setVisionType sets the pending flag; this method does not set that flag.
     */
    public void setExtraInfo(String key, String value)
    {
        extraInfo.put(key, value);
        Logger.debug("LOG", "VpsDataUpPro setExtraInfo:" + key + "," + value);
    }

    /**
     * Sets the static switch read by isUploadAllowed; setOptions sets it from the cloud write
     * switch and uploadFiles clears it when traffic is exceeded.
     */
    public static void setUploadAllowed(boolean enable)
    {
        uploadAllowed = enable;
        // 同步到路网匹配的云控开关
        RmJni.setCloudControlBoolValue("vpsDataUpload".getBytes(), enable);
    }

    public static boolean isUploadAllowed()
    {
        return uploadAllowed;
    }

    /**
     * Background job that turns finished slot directories into encrypted files, uploads them and
     * cleans up; the static running flag lets only one task run the pipeline at a time.
     */
    public static class UploadTask extends BaseTask
    {
        public File logDir;
        public String channelId;

        /**
         * Shared by all tasks: a task that finds it already set returns without doing anything, so
         * overlapping 5-minute submissions do not process the same files at once.
         */
        public static final AtomicBoolean running = new AtomicBoolean(false);

        public UploadTask(String logDir, String channelId)
        {
            this.channelId = channelId;
            // An empty directory path leaves logDir null, which makes runInner return at once.
            this.logDir = ArrayUtil.isEmpty(logDir) ? null : new File(logDir);
        }

        @Override
        public void runInner()
        {
            if (logDir == null)
            {
                return;
            }
            // Cleared in finally, so an exception in the pipeline or while saving does not block
            // later runs.
            if (running.compareAndSet(false, true))
            {
                long startTime = System.currentTimeMillis();
                try
                {
                    Logger.info("VpsDataUpPro", "run, <<<<<<<<<< start, " + startTime);
                    runPipeline();
                    // After the pipeline the updated traffic totals are persisted and vps.conf is
                    // rewritten with the new exceeded flag.
                    VpsDataUploader.getTrafficStats(VpsDataUploader.getInstance()).saveToSp();
                    VpsDataUploader.flushVpsConfig(VpsDataUploader.getInstance());
                } catch (Throwable e)
                {
                    Logger.error("VpsDataUpPro", "runInner error.", e);
                } finally
                {
                    UploadTask.running.compareAndSet(true, false);
                    long finishTime = System.currentTimeMillis();
                    Logger.info("VpsDataUpPro", "run, >>>>>>>>>> finish, " + finishTime + ", cost " + (finishTime - startTime) + "ms");
                }
            }
        }

        /**
         * Runs four stages in a fixed order, each in its own try so a failure is logged and later
         * stages still run: compress older slot directories into zips, turn zips into .enc files,
         * upload .enc files, then delete old entries.
         */
        public final void runPipeline()
        {
            if (logDir == null || !logDir.exists()) {
                // logDir不存在直接返回
                return;
            }
            // 将各个子目录【时间戳命名】下的文件压缩
            long startTime = System.currentTimeMillis();
            try
            {
                Logger.info("VpsDataUpPro", "run, start compress, " + startTime);
                compressDirs(startTime);
            } catch (Throwable e)
            {
                Logger.error("VpsDataUpPro", "compress error.", e);
            }

            // 加密zip包，直接在logDir里面跑，加密完毕以后将原始内容删除
            try
            {
                startTime = System.currentTimeMillis();
                Logger.info("VpsDataUpPro", "run, start encrypt, " + startTime);
                encryptFiles(startTime);
            } catch (Throwable e)
            {
                Logger.error("VpsDataUpPro", "encrypt error.", e);
            }

            // 上传加密zip包
            try
            {
                startTime = System.currentTimeMillis();
                Logger.info("VpsDataUpPro", "run, start upload, " + startTime);
                uploadFiles(startTime);
            } catch (Throwable e)
            {
                Logger.error("VpsDataUpPro", "upload dir error.", e);
            }

            // 如果超过流量，删除10分钟前的数据文件，否则删除10天前的数据文件
            try
            {
                startTime = System.currentTimeMillis();
                Logger.info("VpsDataUpPro", "run, start clean, " + startTime);
                // The retention window depends on the limit: 10 minutes (600,000 ms) once
                // exceeded, otherwise 10 days (864,000,000 ms), a product that still fits in an
                // int.
                if (isTrafficExceeded(getInstance(), startTime))
                {
                    cleanOutdatedFiles(startTime, 10 * 60 * 1000);
                } else
                {
                    cleanOutdatedFiles(startTime, 10 * 24 * 60 * 60 * 1000);
                }
            } catch (Throwable e)
            {
                Logger.error("VpsDataUpPro", "clean dir error.", e);
            }
        }

        /**
         * 将早于当前5分钟时间片的时间戳子目录压缩为zip，子文件不多于1个的目录直接删除
         */
        public final void compressDirs(long curTimeMs)
        {
            File[] files = logDir.listFiles();
            // The slot still being written is skipped by comparing with the current slot start: at
            // curTimeMs 900,000 the cutoff is 900,000, so directory 600,000 is processed and
            // 900,000 is not.
            long dirTime = curTimeMs - (curTimeMs % (5 * 60 * 1000));
            for (File f : files)
            {
                if (f == null || !f.exists() || !f.isDirectory())
                {
                    continue;
                }
                String name = f.getName();
                // Names with a dot are skipped; a name that is not a number throws in parseLong
                // and is only logged.
                if (name.contains("."))
                {
                    continue;
                }

                try
                {
                    long time = Long.parseLong(name);
                    if (time < dirTime)
                    {
                        File trackFile = new File(f, "track_info.txt");
                        String trackFileLen = !trackFile.exists() ? "not exists" : trackFile.length() + "";
                        File[] subFiles = f.listFiles();
                        int subFilesLen = subFiles == null ? 0 : subFiles.length;
                        boolean isZip = subFilesLen > 1;
                        Logger.info("VpsDataUpPro", "compressDir: [" + name + "] sub files length is " + subFilesLen + ", track file size is " + trackFileLen + ", " + (isZip ? "compress" : "delete") + " it.");
                        if (isZip)
                        {
                            // The zip is created next to the directory as <name>.zip, where
                            // encryptFiles then finds it among the log directory entries.
                            ZipUtil.zip(f, new File(f.getAbsolutePath() + ".zip"), true);
                        } else
                        {
                            FileUtil.deleteFile(f);
                        }
                    }
                } catch (Throwable e)
                {
                    Logger.error("VpsDataUpPro", "compress dir " + name + " error.", e);
                }
            }
        }

        /**
         * Turns each top-level .zip into a .enc file of the same base name laid out as a 4-byte
         * name length, the encrypted new name, then the encrypted zip content; uploadFile reads
         * this layout back. A fresh random 16-byte value is made for each file and used for both
         * its name and its content.
         */
        public final void encryptFiles(long curTime)
        {
            File[] files = logDir.listFiles();
            for (File f : files)
            {
                if (!f.exists() || f.isDirectory())
                {
                    continue;
                }
                String name = f.getName();
                if (!name.endsWith(".zip"))
                {
                    continue;
                }
                try
                {
                    byte[] pwd = RandomBytesUtil.randomBytes(16);

                    // Example: channelId c and file 600000.zip at curTime 900000 give
                    // c_600000_900000.zip.
                    String newName = channelId + "_" + name.replaceAll("\\.zip", "") + "_" + curTime + ".zip";
                    byte[] zipNameBytes = CipherUtil.encrypt(CharsetUtil.encode(newName), pwd, pwd);
                    byte[] zipNameLenBytes = IntBytesUtil.toBytes(zipNameBytes.length);

                    byte[] plainContent = FileUtil.readBytes(f);
                    // An empty zip is deleted without producing an .enc file.
                    if (ArrayUtil.isEmpty(plainContent))
                    {
                        Logger.info("VpsDataUpPro", "delete file, fileSize=" + f.length() + ", readSize=" + 0 + ", " + name);
                        FileUtil.deleteFile(f);
                        continue;
                    }
                    byte[] encryptedContent = CoreConfig.getInstance().getCipher().encrypt(plainContent, pwd);
                    // If content encryption yields nothing, the zip is kept and tried again on the
                    // next run.
                    if (ArrayUtil.isEmpty(encryptedContent))
                    {
                        continue;
                    }
                    File parent = f.getParentFile();
                    // Only the extension changes: 600000.zip becomes 600000.enc, so
                    // cleanOutdatedFiles can still read the slot time from the name.
                    String zipFileName = f.getName().replaceAll("\\.zip", ".enc");
                    File encryptTrackZipFile = new File(parent, zipFileName);

                    // 依次写入文件名长度、加密后的文件名和加密后的内容
                    boolean success = true;
                    boolean lenWritten = FileUtil.writeBytes(encryptTrackZipFile, zipNameLenBytes, true);
                    boolean nameWritten = FileUtil.writeBytes(encryptTrackZipFile, zipNameBytes, true);
                    boolean contentWritten = FileUtil.writeBytes(encryptTrackZipFile, encryptedContent, true);
                    // Any failed write deletes the partial .enc file and keeps the zip for another
                    // attempt; success deletes the zip.
                    if (!lenWritten || !nameWritten || !contentWritten)
                    {
                        success = false;
                    }

                    Logger.info("VpsDataUpPro", "encrypt file " + f.getName() + ", " + newName + ", " + success);
                    if (success)
                    {
                        FileUtil.deleteFile(f);
                    }
                    else
                    {
                        FileUtil.deleteFile(encryptTrackZipFile);
                    }
                } catch (Throwable e)
                {
                    Logger.error("VpsDataUpPro", "encrypt file " + name + " error.", e);
                }
            }
        }

        /**
         * Uploads .enc files one by one, skipping files outside 10 KiB to 20 MiB and stopping at
         * the first of: more than 50 MiB uploaded in this run, traffic limit reached, invalid
         * mount angle, or an exception. A file that gets a non-200 response stays on disk and the
         * loop goes on.
         */
        public final void uploadFiles(long curTime)
        {
            File[] files = logDir.listFiles();
            long uploadLength = 0;
            long fileLength = 0;
            long uploadCount = 0;
            //MAX_REQ_LEN 50M // MIN_FILE_LEN 10K // MAX_FILE_LEN 20M
            for (File f : files)
            {
                if (!f.exists() || f.isDirectory())
                {
                    continue;
                }
                String name = f.getName();
                if (!name.endsWith(".enc"))
                {
                    continue;
                }

                fileLength = f.length();
                // Skipped files stay in the log directory until cleanOutdatedFiles removes them.
                if (fileLength < 1 * 10 * 1024 || fileLength > 20 * 1024 * 1024)
                {
                    Logger.warn("VpsDataUpPro", "fileLength is not valid, upload fail");
                    continue;
                }
                // Checked before each upload, so one run can pass 50 MiB by one file: 49 MiB sent
                // plus a 20 MiB file gives 69 MiB.
                if (uploadLength > 50 * 1024 * 1024)
                {
                    Logger.warn("VpsDataUpPro", "uploadLength is not valid, upload fail");
                    break;
                }
                // Checked per file against totals that already include this run's uploads, since
                // addTraffic below updates them at once.
                if (isTrafficExceeded(getInstance(), curTime))
                {
                    Logger.warn("VpsDataUpPro", "TrafficExceedLimit, upload fail");
                    // 超出流量限制时关闭上传开关
                    if (isUploadAllowed())
                    {
                        setUploadAllowed(false);
                    }
                    break;
                }

                if (!getInstance().isMountAngleValid(VpsDataUploader.getMountAngle()))
                {
                    Logger.warn("VpsDataUpPro", "LocMountAngle not valid, upload fail");
                    break;
                }

                try
                {
                    if (uploadFile(f))
                    {
                        uploadCount += 1;
                        uploadLength += f.length();
                        // Each successful upload is charged as file length plus 3 KiB, so a
                        // 100,000-byte file adds 103,072 bytes to today's total.
                        VpsDataUploader.getTrafficStats(VpsDataUploader.getInstance()).addTraffic(curTime, f.length() + 3 * 1024);
                        FileUtil.deleteFile(f);
                    }
                } catch (Throwable e)
                {
                    Logger.error("VpsDataUpPro", "upload file " + name + " error, len = " + f.length() + ".", e);
                    break;
                }
            }
            Logger.info("VpsDataUpPro", "upload dir sum bytes, uploadLength=" + uploadLength + ", uploadCount=" + uploadCount + ", " + curTime);
        }

        /**
         * POSTs one .enc file: the 4-byte length and the encrypted name are read off the front,
         * the name is sent hex-encoded in the key header, and the rest of the file is streamed in
         * 1 KiB chunks with Content-Length set to the remaining size. Returns true only for HTTP
         * 200.
         */
        public final boolean uploadFile(File file) throws IOException
        {
            String boundary = UUID.randomUUID().toString();
            String CHARSET = "UTF-8";
            String urlStr = "https://vps-upload.example/kafka" + "?type=1";
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int responseCode = -1;
            FileInputStream in = null;
            DataOutputStream din = null;
            try
            {
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", CHARSET);
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                in = new FileInputStream(file);
                byte[] lenBuf = new byte[4];
                in.read(lenBuf);
                int zipNameLen = IntBytesUtil.toInt(lenBuf);
                byte[] zipNameBuf = new byte[zipNameLen];
                in.read(zipNameBuf);
                String uploadFileName = Codec.toHex(zipNameBuf);

                // Example: a 50,000-byte file with a 32-byte name leaves 50,000 - 4 - 32 = 49,964
                // bytes of body.
                long len = file.length() - lenBuf.length - zipNameLen;
                connection.setRequestProperty("Content-Length", len + "");
                connection.setRequestProperty("key", uploadFileName);
                din = new DataOutputStream(connection.getOutputStream());

                int bytes;
                byte[] bufferOut = new byte[1024];
                while ((bytes = in.read(bufferOut)) != -1)
                {
                    din.write(bufferOut, 0, bytes);
                }

                StreamCloser.close(in);
                StreamCloser.close(din);

                // The response code is read after the output stream is closed, once the whole body
                // has been written.
                responseCode = connection.getResponseCode();
                Logger.info("VpsDataUpPro", "upload " + file.getName() + ", fileSize = " + file.length() + " ,uploadFileName = " + uploadFileName + ", len = " + len + ", responseCode = " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    return true;
                } else
                {
                    return false;
                }

            } catch (IOException e)
            {
                // Rethrown so uploadFiles logs it and stops the loop.
                throw e;
            } finally
            {
                // Closes both streams, which the normal path has already closed, and disconnects
                // on every exit path.
                StreamCloser.close(in);
                StreamCloser.close(din);
                connection.disconnect();
            }
        }

        /**
         * Deletes log directory entries whose name prefix before the first dot is a number,
         * leaving vps.conf alone. An entry older than curTime minus deleteTimeMsBefore by name or
         * by modification time is deleted; a newer regular file is deleted as well, so only recent
         * directories remain.
         */
        public final void cleanOutdatedFiles(long curTime, long deleteTimeMsBefore)
        {
            File[] logDirs = logDir.listFiles();
            long fileMinTime = curTime - deleteTimeMsBefore;
            Logger.info("VpsDataUpPro", "check cleanOutdatedFile: filesSize=" + (logDirs == null ? 0 : logDirs.length) + ", deleteTimeMsBefore=" + deleteTimeMsBefore + ", timeThreshold=" + fileMinTime);
            for (File file : logDirs)
            {
                if (!file.exists())
                {
                    continue;
                }
                if ("vps.conf".equals(file.getName()))
                {
                    continue;
                }
                long fileNameTime;
                try
                {
                    // Names such as 600000.enc or 600000 parse to 600000; an entry with a
                    // non-numeric prefix is logged and kept.
                    String[] splits = file.getName().split("\\.");
                    fileNameTime = Long.parseLong(splits[0]);
                } catch (Throwable t)
                {
                    Logger.error("VpsDataUpPro", "parseFile", t);
                    continue;
                }

                boolean del = file.lastModified() < fileMinTime || fileNameTime < fileMinTime;
                if (del)
                {
                    Logger.info("VpsDataUpPro", "clean, delete " + file.getName() + ", lastModified=" + file.lastModified() + ", timeThreshold=" + fileMinTime);
                    FileUtil.deleteFile(file);
                }
                else if (file.isFile())
                {
                    long fileLengthLimit = 10 * 1024;
                    if (file.length() >= fileLengthLimit)
                    {
                        file.length();
                    }
                    // 未过期的剩余文件也一并删除
                    Logger.info("VpsDataUpPro", "clean, delete " + file.getName() + ", length=" + file.length());
                    FileUtil.deleteFile(file);
                }
            }
            Logger.info("VpsDataUpPro", "clean, left sum file length = " + 0 + ", minFileNameTime = " + curTime);
        }
    }

    /**
     * Static entry points through which the static UploadTask reaches the shared instance.
     */
    public static void flushVpsConfig(VpsDataUploader pro)
    {
        pro.writeVpsConfig();
    }

    public static TrafficStats getTrafficStats(VpsDataUploader pro)
    {
        return pro.trafficStats;
    }

    /**
     * Same check as isTrafficExceedLimit, including its log line.
     */
    public static boolean isTrafficExceeded(VpsDataUploader pro, long curTimeMs)
    {
        return pro.isTrafficExceedLimit(curTimeMs);
    }
}
