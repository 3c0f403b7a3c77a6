/*
 * Robolectric tests for jobs that talk to the local LocationServers, together with their local
 * rules. The jobs are the container starting the VPS uploader, the upload task with its traffic
 * cap, data-transfer buffering and saving, and the xiaowei log. They also cover a file uploader
 * bound by network policy and daily quota, upload monitoring counters, and offline block
 * downloads. setUp resets the ConfigManager, VpsDataUploader and DataTransProvider singletons and
 * starts the servers, so each test builds its own state. Network type is forced through
 * NetworkUtil's cached state rather than probed.
 */
package location.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.map.fusionlocation.LocationSignal;
import com.tencent.map.fusionlocation.SensorSignal;
import com.tencent.map.fusionlocation.VisionSignal;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.offline.TxCacheLocationDao;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.bean.init.LocMountAngle;
import com.tencent.pangu.mapbase.common.GeoCoordinate;
import com.tencent.pangu.mapbase.common.PosPoint;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The jobs that reach the servers (stand-in on loopback) and their local rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesTest {
    Context app;
    final Looper main = Looper.getMainLooper();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        ConfigManager.instance = null;
        VpsDataUploader.instance = null;
        DataTransProvider.instance = null;
        LocationServers.start();
    }

    static void network(NetworkUtil.NetworkState s) {
        NetworkUtil.cachedNetworkState = s;
        // The check time is set to now, so the forced state counts as freshly checked.
        NetworkUtil.lastNetworkCheckTime = System.currentTimeMillis();
    }

    @Test
    public void containerStartsTheVpsUploaderWithItsIdsAndDirectory() throws Exception {
        // The expected unique id below is this value with ':' and '_' removed:
        // "ab_cd:ef_1234567890" becomes "abcdef1234567890".
        AppInfo.qimei = "ab_cd:ef_1234567890";
        PrefUtil.put(PrefUtil.getDefaultPrefs(), "pangu_channel_id", "ch9");
        PrefUtil.put("LocationSDK", "vps_cc_content", "{\"set_vps_write_open\":\"true\"}"); // a stored cloud config opens writing
        LocationContainerProvider c = new LocationContainerProvider();
        c.init(new TencentLocationRequest(), "app", LocationServiceCore.RunMode.Normal, 0);
        c.startup(main);
        // outside car mode the collector uploads on the normal network setting
        assertEquals("w", c.fingerCollector.config.get("D_UP_NET"));
        c.startVpsUpload();
        VpsDataUploader u = VpsDataUploader.getInstance();
        assertTrue(u.isStarted());
        assertEquals("abcdef1234567890", u.option.mUniqueId);
        assertEquals("ch9", u.option.mChannelId);
        // The log directory is filesDir/data/vps_log/, with a trailing slash, and startup writes
        // vps.conf into it.
        assertEquals(new File(app.getFilesDir(), "data").getAbsolutePath() + "/vps_log/", u.getLogDir());
        assertTrue(new File(u.getLogDir(), "vps.conf").exists());
        assertTrue(DataTransProvider.getInstance().isRunning());
        // the uploader's thread is held until the shutdown, so the records and the close are still queued then
        CountDownLatch hold = new CountDownLatch(1);
        // This task blocks the uploader's own handler thread, so the three onMapMatchResult calls
        // below queue up behind it.
        u.getHandler().post(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        for (int i = 1; i <= 3; i++) {
            MatchLocation m = new MatchLocation();
            m.originPos = new PosPoint();
            m.originPos.setTimestamp(i);
            m.roadMatchResult.matchPos = new PosPoint();
            m.roadMatchResult.matchPos.setGeoCoordinate(new GeoCoordinate(116.4, 39.9));
            u.onMapMatchResult(m);
        }
        // The thread is taken before shutdown so that it can still be joined once the shutdown is
        // done.
        HandlerThread thread = u.getHandlerThread();
        c.shutdown();
        // Releasing the block after shutdown lets the queued records, and then the close, run in
        // their queued order.
        hold.countDown();
        thread.join(5000);
        // the match records written before the shutdown are in the track file
        StringBuilder track = new StringBuilder();
        // Records are written into slot subdirectories, so each one's track file is read, and
        // lines starting with "mm,1," are counted.
        for (File d : new File(u.getLogDir()).listFiles(File::isDirectory)) {
            if (new File(d, "track_info.txt").exists()) track.append(new String(FileUtil.readBytes(new File(d, "track_info.txt"))));
        }
        assertEquals(3, track.toString().lines().filter(l -> l.startsWith("mm,1,")).count());
        assertFalse(u.isStarted());
        assertFalse(DataTransProvider.getInstance().isRunning());
    }

    static void slot(File logDir, long time) {
        // The slot directory is named after the time rounded down to a 300,000 ms (5-minute)
        // boundary. For example, 1,000,123,456 becomes 999,900,000.
        File d = new File(logDir, Long.toString(time - time % 300_000));
        FileUtil.writeBytes(new File(d, "track_info.txt"), "mm,1".getBytes(), false);
        // The 20,000 random bytes do not compress, so each uploaded slot stays at about 23–24 kB
        // after zipping and encryption.
        FileUtil.writeBytes(new File(d, "data.bin"), RandomBytesUtil.randomBytes(20_000), false);
    }

    @Test
    public void vpsUploadZipsEncryptsUploadsAndCountsTrafficAgainstTheDailyCap() throws Exception {
        // the cloud config from the server opens writing and sets 600000 bytes a month (40000 a day)
        LocationServers.ccContent.put("chv", new JSONObject().put("set_vps_write_open", "true").put("set_vps_upload_traffic_limit_1month", "600000"));
        VpsCcSettings cc = new VpsCcSettings();
        cc.setIdentity("7.18.0.0", "chv", "uid1");
        // The cloud config request runs synchronously on the test thread.
        cc.new CcRequestTask().run();
        VpsDataUploader u = VpsDataUploader.getInstance();
        File logDir = new File(app.getCacheDir(), "vps");
        // setOptions picks up the stored cloud config: the upload switch and the daily limit.
        u.setOptions("chv", "uid1", logDir.getPath(), "7.18.0.0");
        assertTrue(u.option.mAllowUpload);
        assertEquals(40000, u.option.mDayTrafficLimit);
        VpsDataUploader.setMountAngle(new LocMountAngle(1, 2, 3, true));
        long now = System.currentTimeMillis();
        // This creates three slots, 15, 20 and 25 minutes old, each in its own 5-minute directory.
        for (int i = 3; i <= 5; i++) slot(logDir, now - i * 300_000L);

        new VpsDataUploader.UploadTask(logDir.getPath(), "uid1").run();
        // two files fit the day's cap; the third is refused and uploading is switched off
        assertEquals(2, LocationServers.vpsFiles.size());
        for (String name : LocationServers.vpsFiles.keySet()) {
            assertTrue(name.startsWith("uid1_"));
            // Each uploaded archive carries both files of one slot, under a name starting with the
            // user id.
            assertEquals(Arrays.asList("data.bin", "track_info.txt"), LocationServers.vpsFiles.get(name).stream().sorted().toList());
        }
        long day = u.trafficStats.getDayTraffic(now);
        // The cap is checked before each file. After one file the day's total (about 23.5 k) is
        // under 40,000, so a second file goes. After two files (about 47 k) it is over, so the
        // third is refused.
        assertTrue(day > 2 * 23_000 && day < 2 * 24_000);
        assertFalse(VpsDataUploader.isUploadAllowed());
    }

    @Test
    public void dataTransBuffersEachSampleOnce() {
        DataTransProvider d = DataTransProvider.getInstance();
        d.startup(main);
        d.onVisionSignal(new VisionSignal());
        // Types 1 and 4 are the accelerometer and gyroscope in the platform's numbering; each
        // lands in its own buffer.
        d.onSensorSignal(new SensorSignal(1, 10, 0.1f, 0.2f, 9.8f));
        d.onSensorSignal(new SensorSignal(4, 10, 0.01f, 0.02f, 0.03f));
        d.onLocationSignal(new LocationSignal());
        shadowOf(main).idle();
        assertEquals(1, d.accInfos.size());
        assertEquals(1, d.gyroInfos.size());
        assertEquals(1, d.locations.size());
        // The back info is built from the buffered samples on the main looper.
        d.triggerBackInfo();
        shadowOf(main).idle();
        assertEquals(1, d.backInfos.size());
        d.shutdown();
    }

    @Test
    public void dataTransKeepsABackInfoBuiltWhileSaving() throws Exception {
        VpsDataUploader.getInstance().setOptions("ch", "uid", new File(app.getCacheDir(), "dt").getPath(), "7.18.0.0");
        long now = System.currentTimeMillis();
        // The save writes 0.db into the directory for the current 5-minute slot, so that directory
        // is created first.
        File dir = new File(VpsDataUploader.getInstance().getLogDir(), Long.toString(now - now % 300_000));
        assertTrue(dir.mkdirs());
        DataTransProvider d = DataTransProvider.getInstance();
        d.startup(main);
        d.onVisionSignal(new VisionSignal());
        d.triggerBackInfo();
        shadowOf(main).idle();
        // the save's file is a pipe, so the save waits at its open until the pipe is read
        File db = new File(dir, "0.db");
        // This relies on the mkfifo command being available on the host.
        assertEquals(0, new ProcessBuilder("mkfifo", db.getPath()).start().waitFor());
        Thread save = new Thread(d::saveBackInfos);
        save.start();
        // The loop polls for up to 2 s (200 × 10 ms) until the save thread's stack shows it inside
        // FileOutputStream, blocked on opening the pipe.
        for (int i = 0; i < 200 && Arrays.stream(save.getStackTrace()).noneMatch(f -> f.getClassName().equals("java.io.FileOutputStream")); i++) Thread.sleep(10);
        Thread reader = new Thread(() -> {
            try {
                // The reader waits 300 ms so that the second triggerBackInfo happens while the
                // save is still blocked.
                Thread.sleep(300);
                try (FileInputStream in = new FileInputStream(db)) {
                    while (in.read() >= 0) ;
                }
            } catch (Exception ignored) {
            }
        });
        reader.start();
        // a second back info built during the save stays buffered for the next save
        d.triggerBackInfo();
        shadowOf(main).idle();
        save.join(5000);
        reader.join(5000);
        // The first back info was taken by the save; the one left is the one built during it.
        assertEquals(1, d.backInfos.size());
        d.shutdown();
    }

    @Test
    public void xiaoweiLogWaitsForSharedStorage() {
        // Resetting the static flags makes the next log call run initialisation again.
        XiaoweiLog.initialized = false;
        XiaoweiLog.enabled = true;
        ContextHolder.context = new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null; // shared storage not mounted
            }
        };
        XiaoweiLog.logXiaowei("a");
        ContextHolder.context = app;
        XiaoweiLog.logXiaowei("b");
        XiaoweiLog.enabled = false;
        // Only the tail of the file is checked: the line for "b" must end it.
        assertTrue(new String(FileUtil.readBytes(new File(app.getExternalFilesDir("xiaowei"), "xiaowei.log"))).endsWith(",4,b\n"));
    }

    void pass(UploadConfig cfg) {
        LocationUploader up = new LocationUploader(cfg);
        up.startup(main);
        up.uploadOnce();
        up.shutdown();
    }

    @Test
    public void uploaderFollowsNetPolicyDailyQuotaAndPassLimit() throws Exception {
        File dir = new File(app.getCacheDir(), "up");
        UploadConfig cfg = new UploadConfig();
        cfg.context = app;
        cfg.cacheDir = dir;
        cfg.tag = "upt";
        cfg.filePrefix = "loc_";
        cfg.excludeKeyword = "_tmp";
        cfg.uploadUrl = "https://upload.example/upload";
        // Uploads are allowed on Wi-Fi only, with 2500 bytes per pass and one pass a day.
        cfg.netPolicy = new NetPolicy(NetPolicy.NetPolicyType.WIFI, 2500, 1);
        long t = System.currentTimeMillis() - 10_000;
        // Modification times rise in listing order, so loc_x_tmp is newest and loc_c oldest.
        // Newest first, loc_x_tmp is excluded, then loc_a (1000) and loc_b (2000) are uploaded.
        // loc_c would make 3000, over 2500, so the pass stops there.
        for (String n : new String[]{"loc_c", "loc_b", "loc_a", "loc_x_tmp"}) {
            File f = new File(dir, n);
            FileUtil.writeBytes(f, new byte[1000], false);
            f.setLastModified(t += 1000);
        }
        // wifi policy on a mobile network: no pass
        network(NetworkUtil.NetworkState.NETWORK_MOBILE);
        pass(cfg);
        // The daily pass counter is stored under the tag plus "_up_one_c"; 0 means no pass was
        // counted.
        assertEquals(0L, PrefUtil.get("LocationSDK", "upt_up_one_c", 0L));

        network(NetworkUtil.NetworkState.NETWORK_WIFI);
        pass(cfg);
        // The upload finishes on another thread, so the test polls for up to 5 s until stats
        // appear.
        for (int i = 0; i < 100 && cfg.lastStats == null; i++) Thread.sleep(50);
        // newest first until the pass's 2500 bytes are used; the excluded file stays
        assertEquals(0x100 | 0x80, cfg.lastStats.flags & (0x100 | 0x80));
        assertEquals(2, LocationServers.uploads.size());
        assertEquals(Arrays.asList("loc_c", "loc_x_tmp"), Arrays.stream(dir.list()).sorted().toList());
        assertEquals(1L, PrefUtil.get("LocationSDK", "upt_up_one_c", 0L));

        // the day's one pass is used up, so the next is refused
        pass(cfg);
        assertEquals(1L, PrefUtil.get("LocationSDK", "upt_up_one_c", 0L));
    }

    @Test
    public void monitoringCountsUploadsByResultNetworkAndKind() {
        RecordProvider rp = new CoreLogRecordProvider();
        network(NetworkUtil.NetworkState.NETWORK_WIFI);
        // Two successful file uploads on Wi-Fi total 100 + 50 bytes. The null file below makes the
        // third a buffer upload, which fails on mobile.
        MonitorUploadTask.increaseCounters(rp, new File("f"), new byte[100], true);
        MonitorUploadTask.increaseCounters(rp, new File("f"), new byte[50], true);
        network(NetworkUtil.NetworkState.NETWORK_MOBILE);
        MonitorUploadTask.increaseCounters(rp, null, new byte[30], false);
        // Running the task stores the aggregated data on the provider and then resets the stored
        // counters.
        new MonitorUploadTask(rp, "mon").run();
        RecordProvider.MonitorData d = rp.lastMonitorData;
        assertEquals(2, d.fileSucWifiCount);
        assertEquals(150, d.fileSucWifiSize);
        assertEquals(1, d.buffFailNonWifiCount);
        assertEquals(30, d.buffFailNonWifiSize);
        assertEquals(0, d.fileFailWifiCount + d.buffSucWifiCount + d.fileSucNonWifiCount);
        // reported counters start again from 0
        assertEquals(0L, MonitorUploadTask.getStoredValue("core_log_Count_", true, true, true, -1L));
        // With all three flags false, the key is the prefix followed by "fail", "_nwf" and
        // "_buff".
        assertEquals("x_Count_fail_nwf_buff", MonitorUploadTask.buildStorageKey("x_Count_", false, false, false));
    }

    @Test
    public void offlineDownloadCallsBackSuccessOrFailure() throws Exception {
        // The server's key joins the first four CellSignal values with commas, and that cell
        // offers two blocks.
        LocationServers.cellBlocks.put("460,0,4100,12345", Arrays.asList(new JSONObject().put("id", "b1"), new JSONObject().put("id", "b2")));
        CacheDao dao = new CacheDao();
        // The cache holds a location that expires a minute from now, and block b1 is already held.
        dao.addLocation(new TxCacheLocationDao(39.9, 116.4), System.currentTimeMillis() + 60_000);
        dao.addBlockId("b1");
        OfflineDownloadManager m = new OfflineDownloadManager(dao);
        String[] got = new String[2];
        CountDownLatch done = new CountDownLatch(2);
        OfflineDownloadManager.DownloadCallback cb = new OfflineDownloadManager.DownloadCallback() {
            @Override
            public void onSuccess(String data) {
                got[0] = data;
                done.countDown();
            }

            @Override
            public void onFail(String error) {
                got[1] = error;
                done.countDown();
            }
        };
        m.downloadBlock(new CellSignal(460, 0, 4100, 12345, -80, CellSignal.RadioType.LTE), cb);
        // An unknown cell id makes the server fail, which comes back as "fail code: 1".
        m.downloadBlock(new CellSignal(460, 0, 4100, 999, -80, CellSignal.RadioType.LTE), cb);
        // an invalid cell is not asked for
        m.downloadBlock(new CellSignal(0, 0, 0, 0, -80, CellSignal.RadioType.LTE), cb);
        // Callbacks arrive on other threads, so the test waits up to 10 s for one success and one
        // failure.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // only the block not yet held comes back
        assertEquals("b2", new JSONObject(got[0]).getJSONArray("blocks").getJSONObject(0).getString("id"));
        assertEquals(1, new JSONObject(got[0]).getJSONArray("blocks").length());
        assertEquals("fail code: 1", got[1]);
    }
}
