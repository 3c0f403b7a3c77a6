/*
 * Collects vision, motion-sensor, location and high-frequency location signals, turns each into a
 * DataTranProto message in per-type buffers, bundles those buffers into BackInfo records, and
 * periodically writes the records to a .db file. The public on…Signal callbacks post messages to
 * the provider's handler. handleMessage converts each message's payload and appends it to a
 * buffer. Message 1305 packs every buffer, plus line counts and times from the last vision signal,
 * into one BackInfo and empties the buffers. start posts message 1300 after 30 s; each 1300 tick
 * either reschedules itself and runs CleanupTask to save pending BackInfos, or, when transfer is
 * disallowed or the provider is stopped, drops them and ends the cycle.
 */
package location.engine;

import android.os.Looper;
import android.os.Message;

import com.tencent.map.fusionlocation.LocationSignal;
import com.tencent.map.fusionlocation.SensorSignal;
import com.tencent.map.fusionlocation.VisionSignal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shared through getInstance. The buffers are plain ArrayLists filled from handleMessage, while
 * addBackInfo and saveBackInfos synchronize on the instance so a record is not appended while the
 * list is being written out.
 */
public class DataTransProvider extends BaseSubProvider{

    /**
     * Queued on TaskScheduler by each 1300 tick; it flushes the pending BackInfo records of the
     * shared instance to disk.
     */
    public static class CleanupTask extends BaseTask {
        @Override
        public void runInner() {
            saveInBackground(DataTransProvider.getInstance());
        }
    }

    public static DataTransProvider instance;
    /**
     是否存储
    */
    public boolean allowDataTrans;


    public final boolean enabled = false;

    /**
     * db存储路径
     */
    public String outputDir;

    /**
     * Last file written by saveBackInfos, named after the timestamp of the first pending BackInfo;
     * stays null until the first write.
     */
    public File dbFile = null;

    // 单次回传的坐标数据
    public ArrayList<DataTranProto.LocationInfo> locations;
    // 单次回传的高频定位数据
    public ArrayList<DataTranProto.HflInfo> hflInfos;
    /**
     * Motion-sensor buffers, filled in handleMessage according to the sensor type and emptied by
     * clearBuffers each time a BackInfo is built.
     */
    public ArrayList<DataTranProto.AccInfo> accInfos;
    public ArrayList<DataTranProto.GyroInfo> gyroInfos;
    public ArrayList<DataTranProto.SeedInfo> seedInfos;
    public ArrayList<DataTranProto.ObstacleInfo> obstacleInfos;
    /**
     * Lines whose type is exactly 0x8000 go to roadEdgeLines; every other vision line goes to
     * laneLines.
     */
    public ArrayList<DataTranProto.LaneLineInfo> laneLines;
    public ArrayList<DataTranProto.LaneLineInfo> roadEdgeLines;
    // 单次回传的反馈信息
    public ArrayList<DataTranProto.BackInfo> backInfos;

    /**
     * Transfer starts disabled and every buffer starts empty, so the null checks in clearBuffers
     * only matter if a public list field is reassigned to null from outside.
     */
    public DataTransProvider(){
        allowDataTrans = false;
        outputDir = "";
        dbFile = null;
        locations = new ArrayList<>();
        hflInfos = new ArrayList<>();
        accInfos = new ArrayList<>();
        gyroInfos = new ArrayList<>();
        seedInfos = new ArrayList<>();
        obstacleInfos = new ArrayList<>();
        laneLines = new ArrayList<>();
        roadEdgeLines = new ArrayList<>();
        backInfos = new ArrayList<>();
    }

    /**
     * Static entry point used by CleanupTask; it delegates to saveBackInfos, which locks on the
     * given instance.
     */
    public static void saveInBackground(DataTransProvider instance){
        instance.saveBackInfos();
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static DataTransProvider getInstance(){
        if(instance == null){
            synchronized (DataTransProvider.class){
                if(instance == null){
                    instance = new DataTransProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Sets only the local flag; isDataTransAllowed also requires the uploader's mVpsWriteOpen
     * option. stop() calls this with false.
     */
    public void setAllowDataTrans(boolean val){
        if(allowDataTrans!=val){
            allowDataTrans = val;
        }
    }

    /**
     * Both conditions must hold. Each 1300 tick checks this, so turning either one off stops the
     * save cycle at the next tick and discards unsaved BackInfos.
     */
    public boolean isDataTransAllowed(){
        return allowDataTrans && VpsDataUploader.getInstance().getOption().mVpsWriteOpen;

    }

    /**
     * Exact match only: a type value that combines 0x8000 with other bits returns false and is
     * treated as a lane line.
     */
    public final boolean isBoundaryType(int type) {
        switch (type) {
            case 0x8000:
                return true;
            default:
                return false;
        }
    }

    /**
     * Swaps codes 3→8, 6→3, 5→4 and 4→5; every other value passes through, e.g. 2 stays 2. Input 3
     * and input 8 therefore both yield 8.
     */
    public final int toLaneColor(int color) {
        int ret;
        switch (color) {
            case 3: {
                ret = 8;
                break;
            } case 6: {
                ret = 3;
                break;
            } case 5: {
                ret = 4;
                break;
            } case 4: {
                ret = 5;
                break;
            } default:{
                ret = color;
            }
        }
        return ret;
    }

    /**
     * Keeps 1 and 2, maps 16→4 and 32→3; any other value, including combined values such as 17,
     * gives 0.
     */
    public final int toLineType(int type) {
        int ret;
        switch (type) {
            case 1:
                ret = 1;
                break;
            case 2:
                ret = 2;
                break;
            case 16:
                ret = 4;
                break;
            case 32:
                ret = 3;
                break;
            default:
                ret = 0;
                break;
        }
        return ret;
    }

    /**
     * Fed the same raw obstacle type as toObstacleType, so the two fields can disagree: raw 22
     * gives vehicle type "SUV" but obstacle type 0, because 22 is neither in 1..7 nor 19 or 20.
     */
    public final String  toVehicleType(int type) {
        String ret;
        switch (type) {
            case 1:
                ret = "CAR";
                break;
            case 2:
                ret = "BUS";
                break;
            case 3:
                ret = "TRUCK";
                break;
            case 22:
                ret = "SUV";
                break;
            case 4:
                ret = "SMALL_TRUCK";
                break;
            default:
                ret = "NONE";
                break;
        }
        return ret;
    }

    /**
     * Raw 1..7 → 1, 19 → 24, 20 → 2, anything else → 0. For example, raw 3 yields obstacle type 1,
     * and toVehicleType gives it "TRUCK".
     */
    public final int toObstacleType(int type){
        if(type >= 1 && type <= 7){
            return 1;
        }
        if(type == 19){
            return 24;
        }
        if(type == 20){
            return 2;
        }
        return 0;
    }

    /**
     * Adds one ObstacleInfo per obstacle in the signal. Confidence is divided by 100, e.g. 85
     * becomes 0.85f. Offsets and dimensions are each written only when their array has at least
     * three entries, and then only the first three are used, so a shorter array leaves the field
     * empty rather than partly filled.
     */
    public final void addObstacleInfos(VisionSignal visionSignal){
        if(visionSignal == null){
            Logger.error(getName(), "visionSignal is null");
            return;
        }
        VisionSignal.ObstacleInfo[] obstacleInfoArray = visionSignal.getObstacleInfos();
        for(VisionSignal.ObstacleInfo obstacleInfo: obstacleInfoArray){
            DataTranProto.ObstacleInfo.Builder builder = DataTranProto.ObstacleInfo.newBuilder()
                    .setUid(obstacleInfo.uid)
                    .setType(toObstacleType(obstacleInfo.type))
                    .setConfidence(obstacleInfo.confidence/100.0f)
                    .setVehicleType(toVehicleType(obstacleInfo.type));
            double[] offsetPositions = obstacleInfo.offsetPositions;
            if (offsetPositions != null && offsetPositions.length >= 3) {
                builder.addOffsetPositions(offsetPositions[0]).addOffsetPositions(obstacleInfo.offsetPositions[1]).addOffsetPositions(obstacleInfo.offsetPositions[2]);
            }
            double[] dimensions = obstacleInfo.dimensions;
            if (dimensions != null && dimensions.length >= 3) {
                builder.addDimensions(dimensions[0]).addDimensions(obstacleInfo.dimensions[1]).addDimensions(obstacleInfo.dimensions[2]);
            }
            DataTranProto.ObstacleInfo item = builder.build();
            obstacleInfos.add(item);
        }
    }

    /**
     * Numbers the left lines and then the right lines in one sequence and returns the index of the
     * line with the smallest |c[0]|, or -1 when both counts are 0. The comparison is strict, so
     * ties keep the earlier line. Example: left c[0] = {1.8, -0.4} and right c[0] = {0.4} gives
     * indices 0, 1, 2, and the result is 1, because right 0.4 is not below 0.4. Loop bounds come
     * from the count getters, not the array lengths.
     */
    public final int findNearestLineIndex(VisionSignal visionSignal) {
        VisionSignal.LocLine[] locLines = visionSignal.getLeftLines();
        VisionSignal.LocLine[] rightLocLines = visionSignal.getRightLines();
        // Starts at the largest int value as a float, so the first line examined always becomes
        // the current minimum.
        float minDis = 2147483647.0F;
        int nearIndex = -1;
        int i = 0;
        for (int j = 0; j < visionSignal.getLeftLineCnt(); j++) {
            VisionSignal.LocLine line = locLines[j];
            if (Math.abs(line.c[0]) < minDis) {
                minDis = Math.abs(line.c[0]);
                nearIndex = i;
            }
            i++;
        }
        for (int k = 0; k < visionSignal.getRightLineCnt(); k++) {
            VisionSignal.LocLine line = rightLocLines[k];
            if (Math.abs(line.c[0]) < minDis) {
                minDis = Math.abs(line.c[0]);
                nearIndex = i;
            }
            i++;
        }
        return nearIndex;
    }

    /**
     * Builds one LaneLineInfo per left line and then per right line, using the same running index
     * as findNearestLineIndex, so at most one line is flagged nearest (none when it returns -1).
     * Each line needs at least four coefficients in c. Start and end points are always written as
     * (-1.0, -1.0). Boundary-type lines go to roadEdgeLines and the rest go to laneLines.
     */
    public final void addLaneLines(VisionSignal visionSignal){
        if (visionSignal == null) {
            Logger.error(getName(), "visionSignal is null");
            return;
        }
        VisionSignal.LocLine[] locLines = visionSignal.getLeftLines();
        VisionSignal.LocLine[] rightLocLines = visionSignal.getRightLines();
        // Both arrays are indexed here and in findNearestLineIndex; returning early leaves the
        // buffers unchanged for this signal.
        if (locLines == null || rightLocLines == null) {
            Logger.error(getName(), "leftLines or rightLines is null");
            return;
        }
        int i = 0;
        int nearIndex = findNearestLineIndex(visionSignal);
        for (int j = 0; j < visionSignal.getLeftLineCnt(); j++) {
            boolean isNear;
            if (i == nearIndex) {
                isNear = true;
            } else {
                isNear = false;
            }
            VisionSignal.LocLine locLine = locLines[j];
            DataTranProto.LaneLineInfo item = DataTranProto.LaneLineInfo.newBuilder()
                    .addCoefficients(locLine.c[0]).addCoefficients(locLine.c[1]).addCoefficients(locLine.c[2]).addCoefficients(locLine.c[3])
                    .addStartPoint(-1.0d).addStartPoint(-1.0d).addEndPoint(-1.0d).addEndPoint(-1.0d)
                    .setColor(toLaneColor(locLine.color))
                    .setLineType(toLineType(locLine.type))
                    .setNearest(isNear)
                    .build();
            if (isBoundaryType(locLine.type)) {
                roadEdgeLines.add(item);
            } else {
                laneLines.add(item);
            }
            i++;
        }
        // i is not reset, so right-line indices continue after the left count, matching the
        // numbering in findNearestLineIndex.
        for (int k = 0; k < visionSignal.getRightLineCnt(); k++) {
            boolean isNear;
            if (i == nearIndex) {
                isNear = true;
            } else {
                isNear = false;
            }
            VisionSignal.LocLine locLine = rightLocLines[k];
            DataTranProto.LaneLineInfo item = DataTranProto.LaneLineInfo.newBuilder()
                    .addCoefficients(locLine.c[0]).addCoefficients(locLine.c[1]).addCoefficients(locLine.c[2]).addCoefficients(locLine.c[3])
                    .addStartPoint(-1.0d).addStartPoint(-1.0d).addEndPoint(-1.0d).addEndPoint(-1.0d)
                    .setColor(toLaneColor(locLine.color))
                    .setLineType(toLineType(locLine.type))
                    .setNearest(isNear)
                    .build();
            if (isBoundaryType(locLine.type)) {
                roadEdgeLines.add(item);
            } else {
                laneLines.add(item);
            }
            i++;
        }

    }

    /**
     * Stores the tick time and only the first value of the signal.
     */
    public final void addSeedInfo(SensorSignal seedInfo){
        if(seedInfo == null){
            Logger.error(getName(), "seedInfo is null");
            return;
        }

        DataTranProto.SeedInfo item = DataTranProto.SeedInfo.newBuilder().setTickTime(seedInfo.getTickTime())
                .setValue(seedInfo.getValues()[0])
                .build();
        seedInfos.add(item);
    }

    /**
     * Returns silently, without logging, when fewer than three values are present; x, y and z come
     * from the first three.
     */
    public final void addGyroInfo(SensorSignal gyrInfo){
        if(gyrInfo == null){
            Logger.error(getName(), "gyrInfo is null");
            return;
        }
        if (gyrInfo.getValues() == null || gyrInfo.getValues().length < 3) {
            return;
        }
        DataTranProto.GyroInfo item = DataTranProto.GyroInfo.newBuilder().setTickTime(gyrInfo.getTickTime())
                .setX(gyrInfo.getValues()[0])
                .setY(gyrInfo.getValues()[1])
                .setZ(gyrInfo.getValues()[2])
                .build();
        gyroInfos.add(item);
    }

    /**
     * Same shape check as addGyroInfo: at least three values are required, and x, y and z come
     * from the first three.
     */
    public final void addAccInfo(SensorSignal accInfo){
        if(accInfo == null){
            Logger.error(getName(), "accInfo is null");
            return;
        }
        if (accInfo.getValues() == null || accInfo.getValues().length < 3) {
            return;
        }
        DataTranProto.AccInfo item = DataTranProto.AccInfo.newBuilder().setTickTime(accInfo.getTickTime())
                .setX(accInfo.getValues()[0])
                .setY(accInfo.getValues()[1])
                .setZ(accInfo.getValues()[2])
                .build();
        accInfos.add(item);
    }

    /**
     * Copies the time, position, yaw, speed, acc and the quaternion qw..qz field by field into one
     * HflInfo.
     */
    public final void addHflInfo(HighFreqLocData hflInfo){
        if(hflInfo == null){
            Logger.error(getName(), "hflInfo is null");
            return;
        }
        DataTranProto.HflInfo item = DataTranProto.HflInfo.newBuilder()
                .setTimeStamp(hflInfo.getTimeStamp())
                .setLongitude(hflInfo.getLongitude())
                .setLatitude(hflInfo.getLatitude())
                .setAltitude(hflInfo.getAltitude())
                .setYaw(hflInfo.getYaw())
                .setSpeed(hflInfo.getSpeed())
                .setAcc(hflInfo.getAcc())
                .setQw(hflInfo.getQw())
                .setQx(hflInfo.getQx())
                .setQy(hflInfo.getQy())
                .setQz(hflInfo.getQz())
                .build();
        hflInfos.add(item);
    }

    /**
     * Snapshots every sample buffer into one BackInfo marked SELFCAR. Line counts, UTC and
     * timestamp come from the most recently handled vision signal. The buffers are then cleared so
     * the next record starts fresh. If no vision signal has been handled yet, the getter call
     * throws, the exception is logged below, and the buffers are kept, so samples keep
     * accumulating until a later trigger succeeds.
     */
    public final synchronized void addBackInfo(){
        try{
            DataTranProto.BackInfo backInfo = DataTranProto.BackInfo.newBuilder()
                    .addAllObstacleInfos(obstacleInfos)
                    .addAllLaneLines(laneLines)
                    .addAllRoadEdgeLines(roadEdgeLines)
                    .addAllSeedInfos(seedInfos)
                    .addAllGyroInfos(gyroInfos)
                    .addAllAccInfos(accInfos)
                    .addAllHflInfos(hflInfos)
                    .setLeftLineCnt(visionSignal.getLeftLineCnt()).setRightLineCnt(visionSignal.getRightLineCnt())
                    .setUtc(visionSignal.getUtc()).setTimeStamp(visionSignal.getTimeStamp())
                    .addAllLocations(locations)
                    .setSourceType(DataTranProto.BackInfo.SourceType.SELFCAR)
                    .build();
            // 保存backInfo
            backInfos.add(backInfo);
            // 清空所有的变量
            clearBuffers();
        }catch(Exception e){
            Logger.error(getName(), "addDataTranBackInfoList failed, " + e);
        }
    }

    /**
     * Empties every sample buffer but not backInfos, which holds built records until saveBackInfos
     * writes them. visionSignal is also kept, so a later BackInfo with no new vision message
     * reuses the old counts and times.
     */
    public final void clearBuffers() {
        if(accInfos!=null){
            accInfos.clear();
        }

        if(gyroInfos!=null){
            gyroInfos.clear();
        }

        if(seedInfos!=null){
            seedInfos.clear();
        }

        if(hflInfos!=null){
            hflInfos.clear();
        }

        if(locations!=null){
            locations.clear();
        }

        if(obstacleInfos!=null){
            obstacleInfos.clear();
        }

        if(laneLines!=null){
            laneLines.clear();
        }

        if(roadEdgeLines!=null){
            roadEdgeLines.clear();
        }

    }


    /**
     * saveBackInfos overwrites this through setDataDir on every run.
     */
    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    /**
     * Latest vision signal, set by message 1301 before conversion and read by addBackInfo.
     */
    public VisionSignal visionSignal;

    /**
     * Conversion is deferred to handleMessage via message 1301, but the vision model name is
     * computed and passed to the uploader right away on the caller's thread. Signals are dropped
     * while the provider is not running.
     */
    public void onVisionSignal(VisionSignal visionSignal){
        if(visionSignal == null) return;
        if(isRunning()){

            Message message = Message.obtain(getHandler(), 1301);
            message.obj = visionSignal;
            sendMessageDelayed(message, 0);

            String visionModeStr = getLaneModelType(visionSignal);

            VpsDataUploader.getInstance().setVisionType(visionModeStr);
        }

    }

    /**
     * Posted as 1303; handleMessage routes the signal by sensor type.
     */
    public void onSensorSignal(SensorSignal sensorSignal){
        if(sensorSignal == null) return;
        if(isRunning()){
            Message message = Message.obtain(getHandler(), 1303);
            message.obj = sensorSignal;
            sendMessageDelayed(message, 0);
        }
    }

    /**
     * Posted as 1304 and turned into a LocationInfo by addLocation.
     */
    public void onLocationSignal(LocationSignal locationSignal){
        if(locationSignal == null) return;
        if(isRunning()){
            Message message = Message.obtain(getHandler(), 1304);
            message.obj = locationSignal;
            sendMessageDelayed(message, 0);
        }
    }

    /**
     * Posted as 1302 and turned into an HflInfo by addHflInfo.
     */
    public void onHighFreqLocData(HighFreqLocData hflInfo){
        if(hflInfo == null) return;
        if(isRunning()){
            Message message = Message.obtain(getHandler(), 1302);
            message.obj = hflInfo;
            sendMessageDelayed(message, 0);
        }
    }

    /**
     * Reads the left lane number as a marker: -2 and -1 each map to a fixed model name, and any
     * other value, including ordinary lane counts, gives "unknown".
     */
    public String getLaneModelType(VisionSignal signal){
        int flag = signal.getLeftLaneNum();
        switch(flag) {
            case -2:{
                return "mobileye";
            } case -1:{
                return "horizon";
            }default:{
                return "unknown";
            }
        }
    }

    /**
     * 触发回传
     */
    public void triggerBackInfo(){
        if(isRunning()){
            sendEmptyMessageDelayed(1305, 0);
        }
    }

    @Override
    public int start(Looper looper) {
        Logger.info(getName(), "startupSubProvider");
        sendEmptyMessageDelayed(1300, 30000);
        return 0;
    }

    @Override
    public void stop() {
        HandlerUtil.removeMessages(getHandler(),1300);
        setAllowDataTrans(false);
        Logger.info(getName(), "shutdownSubProvider");
    }

    @Override
    public String getName() {
        return "DataTransProvider";
    }

    /**
     * Produces "<logDir>/<dir>/" with a trailing slash; for example, log dir "/x" and dir "600000"
     * give "/x/600000/".
     */
    public void setDataDir(String dir){
        setOutputDir(VpsDataUploader.getInstance().getLogDir()+"/"+dir+"/");
    }

    /**
     * 每隔30s会落一次库
     */
    public final synchronized void saveBackInfos(){
        long now = System.currentTimeMillis();
        for(int i=0; i<2; i++){
            long next = now - now%(5*60*1000);
            String dir = String.valueOf(next);
            setDataDir(dir);
            File file = new File(outputDir);
            if(!file.exists() || !file.isDirectory()){
                //说明当前时刻没有目标目录，往后面再挪一份
                if(i==0){
                    if (Logger.isEnabled()) {
                        Logger.info(getName(), "find next dir, targetDir :" + next);
                    }
                    // Moves to the next 5-minute bucket for the second and last attempt.
                    now += 60*5*1000;
                    continue;
                }
                else{
                    if (Logger.isEnabled()) {
                        Logger.error(getName(), "can't find valid dir");
                    }
                    return;
                }
            }
            else{
                if (Logger.isEnabled()) {
                    Logger.info(getName(), "find dir, targetDir :" + next);
                }
                break;
            }
        }

        // Built before the emptiness check; with no pending records, no file is written.
        DataTranProto.DataTranFile dataTranFile = DataTranProto.DataTranFile.newBuilder().addAllBackInfos(backInfos).build();
        try {
            if(backInfos!=null && !backInfos.isEmpty()){
                FileOutputStream fos;
                // The file name uses the first pending record's timestamp, so all records in this
                // batch share one file.
                long time = backInfos.get(0).getTimeStamp();
                dbFile = new File(outputDir + File.separator + time + ".db");
                if (!dbFile.exists()) {
                    dbFile.createNewFile();
                }

                // Opened without append, so an existing file with the same name is overwritten.
                fos = new FileOutputStream(dbFile);
                dataTranFile.writeTo(fos);
                fos.close();
                // Cleared only after a successful write; if an exception occurs, the records stay
                // pending and are retried on the next tick.
                backInfos.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void handleMessage(Message msg) throws Exception {
        switch(msg.what){
            case 1301:{
                VisionSignal signal = (VisionSignal) msg.obj;
                // Stored before conversion so that a later 1305 uses this signal's counts and
                // times.
                this.visionSignal = signal;
                addObstacleInfos(signal);
                addLaneLines(signal);
                break;
            }
            case 1302:{
                HighFreqLocData signal = (HighFreqLocData) msg.obj;
                addHflInfo(signal);
                break;
            }
            case 1303:{
                SensorSignal signal = (SensorSignal) msg.obj;
                // Sensor types 1, 4 and 37 go to the acc, gyro and seed buffers; any other type is
                // dropped.
                if (signal.getSensorType() == 1) {
                    addAccInfo(signal);
                } else if (signal.getSensorType() == 4) {
                    addGyroInfo(signal);
                } else if (signal.getSensorType() == 37) {
                    addSeedInfo(signal);
                }
                break;
            }
            case 1304:{
                LocationSignal signal = (LocationSignal) msg.obj;
                addLocation(signal);
                break;
            }
            case 1305:{
                addBackInfo();
                break;
            }
            case 1300: {
                // Removes duplicate ticks so at most one 1300 is pending; the next one is posted
                // below only if saving continues.
                HandlerUtil.removeMessages(getHandler(), 1300);
                // When transfer is disallowed or the provider is stopped, unsaved BackInfos are
                // discarded and no new tick is posted, so the cycle stays off until start posts
                // 1300 again.
                if (!isDataTransAllowed() || !isRunning()) {
                    if (Logger.isEnabled()) {
                        Logger.error(getName(), "stop write data, isAllowDataTrans = " + isDataTransAllowed() + ", isRunning = " + isRunning());
                    }
                    if (backInfos != null && !backInfos.isEmpty()) {
                        backInfos.clear();
                    }
                    break;
                }
                // Rescheduling happens before the save task is queued, so ticks stay 30 s apart
                // regardless of how long the write takes.
                sendEmptyMessageDelayed(1300, 30000);
                TaskScheduler.execute(new CleanupTask());
                break;
            }
            default:{
                break;
            }
        }
    }


    /**
     * Copies tick time, longitude, latitude, altitude, bearing, speed and accuracy into one
     * LocationInfo. A null signal is logged and ignored.
     */
    public final void addLocation(LocationSignal locationSignal){

        DataTranProto.LocationInfo.Builder builder = DataTranProto.LocationInfo.newBuilder();
        if(locationSignal == null){
            Logger.error(getName(), "locationSignal is null");
            return;
        }
        DataTranProto.LocationInfo locationInfo = builder.
                setTickTime(locationSignal.getTickTime()).
                setLongitude(locationSignal.getLongitude()).
                setLatitude(locationSignal.getLatitude()).
                setAltitude(locationSignal.getAltitude()).
                setBearing(locationSignal.getBearing()).
                setSpeed(locationSignal.getSpeed()).
                setAccuracy(locationSignal.getAccuracy()).
                build();
        locations.add(locationInfo);
    }

}
