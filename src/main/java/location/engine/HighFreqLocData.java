/*
 * Decodes a JSON payload of high-frequency position data into a bus message and serves the result
 * through the HighFreqLoc getters. build is the only writer. It fills the scalar fields, then the
 * lane-match result, the guide-area results, the obstacles and the scene result, in that order,
 * using buildPosPoint for every nested position object. The getters hand back whatever the last
 * build stored, so an instance must be built before it is read. Parsing stops at the first missing
 * or mistyped key: fields reached before that point keep their new values, and the rest keep
 * whatever they held before.
 */
package location.engine;

import com.tencent.map.geolocation.databus.base.BaseBusData;
import com.tencent.pangu.mapbase.common.GeoCoordinate;
import com.tencent.pangu.mapbase.common.HADLaneID;
import com.tencent.pangu.mapbase.common.LocLane;
import com.tencent.pangu.mapbase.common.LocLine;
import com.tencent.pangu.mapbase.common.LocMappedSceneResult;
import com.tencent.pangu.mapbase.common.MercatorCentimeterPos;
import com.tencent.pangu.mapbase.common.ObstacleDescriptor;
import com.tencent.pangu.mapbase.common.PosPoint;
import com.tencent.pangu.mapbase.common.hd.HDGuideAreaMatchResult;
import com.tencent.pangu.mapbase.common.hd.HDLaneMatchResult;
import com.tencent.pangu.mapbase.common.hd.HDLocLane;
import com.tencent.pangu.mapbase.common.hd.HighFreqLoc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighFreqLocData extends BaseBusData implements HighFreqLoc {

    private long timestamp;
    private int vdrStatus;
    private double longitude;
    private double latitude;
    private double altitude;
    /**
     * yaw, speed and acc are parsed as doubles and narrowed to float, so they keep only about
     * seven significant digits.
     */
    private float yaw;
    private float speed;
    private float acc;
    private double qw;
    private double qx;
    private double qy;
    private double qz;
    /**
     * Replaced with a new object on every build that gets past the scalar keys, even when the
     * hdLaneMRes key itself is then missing.
     */
    private HDLaneMatchResult hdLaneMatchResult;
    /**
     * Both lists stay null until a build reaches their arrays; from then on each build replaces
     * them with new lists rather than appending.
     */
    private List<HDGuideAreaMatchResult> guideAreaResults;
    private List<ObstacleDescriptor> obstacles;
    /**
     * Like the lane result, this is created before its JSON object is looked up, so it can exist
     * with no lists set.
     */
    private LocMappedSceneResult sceneResult;

    /**
     * Read from key freq right after ts, before any position value.
     */
    private int frequency;

    /**
     * Static, so it is shared by every instance. After the first failed build in this loaded
     * class, later failures reach only the debug-gated log.
     */
    private static boolean errorLogged = false;

    @Override
    public int getType() {
        // The same constant for every instance, whatever the parsed content.
        return 14;
    }

    @Override
    public byte[] toByteArray() {
        // Returns a zero-length array whatever the fields hold, so encoding carries none of the
        // parsed data.
        return new byte[0];
    }

    /**
     * Returns this whether or not parsing finished, so the return value alone does not show
     * success. Any JSONException from a get call jumps straight to the catch and skips every later
     * assignment.
     */
    @Override
    public BaseBusData build(byte[] buffer) {
        // Decodes the bytes with the platform default charset.
        String jsonStr = new String(buffer);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            this.timestamp = jsonObject.getLong("ts");
            this.frequency = jsonObject.getInt("freq");

            this.longitude = jsonObject.getDouble("lon");
            this.latitude = jsonObject.getDouble("lat");
            this.altitude = jsonObject.getDouble("alt");
            this.yaw = (float) jsonObject.getDouble("yaw");
            this.speed = (float) jsonObject.getDouble("spd");
            this.acc = (float) jsonObject.getDouble("acc");
            this.qw = jsonObject.getDouble("qw");
            this.qx = jsonObject.getDouble("qx");
            this.qy = jsonObject.getDouble("qy");
            this.qz = jsonObject.getDouble("qz");
            // vdrSta is the last scalar read, so if it is missing, all earlier scalars are updated
            // but every nested result is left as it was.
            this.vdrStatus = jsonObject.getInt("vdrSta");

            // Created before hdLaneMRes is looked up, so a payload without that key still leaves
            // an empty result object here.
            hdLaneMatchResult = new HDLaneMatchResult();
            JSONObject jsonHdLaneMRes = jsonObject.getJSONObject("hdLaneMRes");
            long ts = jsonHdLaneMRes.getLong("ts");
            hdLaneMatchResult.setTimestamp(ts);
            int workMode = jsonHdLaneMRes.getInt("wM");
            hdLaneMatchResult.setWorkMode(workMode);
            int curLaneNum = jsonHdLaneMRes.getInt("curLN");
            hdLaneMatchResult.setCurLaneNum(curLaneNum);
            double curLaneNumCf = jsonHdLaneMRes.getDouble("curLNCf");
            hdLaneMatchResult.setCurLaneNumConf((float) curLaneNumCf);
            double totalLaneCf = jsonHdLaneMRes.getDouble("allLnCntCf");
            hdLaneMatchResult.setTotalLaneCntConf((float) totalLaneCf);

            // Each locLaneRes entry becomes one HDLocLane wrapping a LocLane, in JSON order. An
            // empty array yields an empty list.
            JSONArray locLaneResArr = jsonHdLaneMRes.getJSONArray("locLaneRes");
            List<HDLocLane> locLaneList = new ArrayList<>();
            for (int i = 0; i < locLaneResArr.length(); i++) {
                HDLocLane hdLocLane = new HDLocLane();
                JSONObject locLaneRes = locLaneResArr.getJSONObject(i);
                long laneId = locLaneRes.getLong("lID");
                hdLocLane.setLaneID(laneId);

                LocLane locLane = new LocLane();
                double curLaneMCf = locLaneRes.getDouble("curLMCf");
                locLane.setCurLaneMatchConf((float) curLaneMCf);
                int laneType = locLaneRes.getInt("lTy");
                locLane.setLaneType(laneType);

                // Each lane's lines are collected into a fresh list and attached only after all of
                // them parse.
                JSONArray linesArr = locLaneRes.getJSONArray("lines");
                List<LocLine> locLines = new ArrayList<>();
                for (int j = 0; j < linesArr.length(); j++) {
                    LocLine locLine = new LocLine();
                    JSONObject linesObj = linesArr.getJSONObject(j);
                    int ty = linesObj.getInt("ty");
                    locLine.setType(ty);
                    int co = linesObj.getInt("co");
                    locLine.setColor(co);
                    double wid = linesObj.getDouble("wid");
                    locLine.setWidth((float) wid);

                    JSONArray csArr = linesObj.getJSONArray("cs");
                    // The array has at least four slots: a shorter cs array is zero-padded and a
                    // longer one is kept whole. For example, cs = [1.5, 2] gives {1.5f, 2f, 0f,
                    // 0f}, while six entries give six floats.
                    float[] cs = new float[Math.max(4, csArr.length())];
                    for (int k = 0; k < csArr.length(); k++) {
                        double c = csArr.getDouble(k);
                        cs[k] = (float) c;
                    }
                    locLine.setC(cs);
                    double geoQua = linesObj.getDouble("geoQua");
                    locLine.setGeometryQuality((float) geoQua);
                    double tyQua = linesObj.getDouble("tyQua");
                    locLine.setTypeQuality((float) tyQua);

                    locLines.add(locLine);
                }
                locLane.setLocLines(locLines);
                hdLocLane.setLocLane(locLane);
                locLaneList.add(hdLocLane);
            }
            hdLaneMatchResult.setLocLane(locLaneList);

            // The key here is freedPos, whereas guide areas use freePos. Both go through
            // buildPosPoint, which throws if any of its nested keys is absent.
            JSONObject freedPos = jsonHdLaneMRes.getJSONObject("freedPos");
            PosPoint posPoint = new PosPoint();
            buildPosPoint(posPoint, freedPos);
            hdLaneMatchResult.setFreePoint(posPoint);

            JSONObject laneMatPos = jsonHdLaneMRes.getJSONObject("laneMatPos");
            PosPoint laneMatchedPoint = new PosPoint();
            buildPosPoint(laneMatchedPoint, laneMatPos);
            hdLaneMatchResult.setLaneMatchedPos(laneMatchedPoint);

            // These three values are read after the two positions, so a bad position object leaves
            // them at the defaults of the new result object.
            int laneMatIdx = jsonHdLaneMRes.getInt("laneMatIdx");
            hdLaneMatchResult.setLaneMatchedIndex(laneMatIdx);
            double slope = jsonHdLaneMRes.getDouble("slope");
            hdLaneMatchResult.setSlope(slope);
            int logoDisTy = jsonHdLaneMRes.getInt("logoDisTy");
            hdLaneMatchResult.setLogoDisplayType(logoDisTy);

            // guideAreaResults is replaced only once hdGARes is found, so a payload lacking it
            // leaves the previous list, or null, in place.
            JSONArray guideAreas = jsonObject.getJSONArray("hdGARes");
            guideAreaResults = new ArrayList<>();
            for (int i = 0; i < guideAreas.length(); i++) {
                JSONObject guideArea = guideAreas.getJSONObject(i);
                HDGuideAreaMatchResult guideAreaMatchResult = new HDGuideAreaMatchResult();
                // This local shadows the timestamp field; it carries the area's own ts and leaves
                // the top-level value unchanged.
                long timestamp = guideArea.getLong("ts");
                guideAreaMatchResult.setTimestamp(timestamp);
                int areaWorkMode = guideArea.getInt("wM");
                guideAreaMatchResult.setWorkMode(areaWorkMode);
                String routeId = guideArea.getString("routeId");
                guideAreaMatchResult.setRouteId(routeId);
                String matGAId = guideArea.getString("matGAId");
                guideAreaMatchResult.setGuideAreaMatchedId(matGAId);
                int matIdx = guideArea.getInt("matIdx");
                guideAreaMatchResult.setLaneMatchedIndex(matIdx);
                boolean isMain = guideArea.getBoolean("isMain");
                guideAreaMatchResult.setIsMain(isMain);
                int areaLogoDisTy = guideArea.getInt("logoDisTy");
                guideAreaMatchResult.setLogoDisplayType(areaLogoDisTy);

                JSONObject posPointPos = guideArea.getJSONObject("freePos");
                PosPoint areaFreePoint = new PosPoint();
                buildPosPoint(areaFreePoint, posPointPos);
                guideAreaMatchResult.setFreePoint(areaFreePoint);
                JSONObject laneMatchedPosObj = guideArea.getJSONObject("matPos");
                PosPoint areaLaneMatchedPoint = new PosPoint();
                buildPosPoint(areaLaneMatchedPoint, laneMatchedPosObj);
                guideAreaMatchResult.setLaneMatchedPos(areaLaneMatchedPoint);
                guideAreaResults.add(guideAreaMatchResult);
            }

            JSONArray obstsArr = jsonObject.getJSONArray("obsts");
            obstacles = new ArrayList<>();
            for (int i = 0; i < obstsArr.length(); i++) {
                // An obstacle is appended only after all of its keys parse, including the three
                // vectors and the lane id. A failure partway through an entry drops that entry but
                // keeps earlier ones in the list.
                JSONObject obstacleInfo = obstsArr.getJSONObject(i);
                ObstacleDescriptor obstacleDescriptor = new ObstacleDescriptor();
                obstacleDescriptor.setUid(obstacleInfo.getInt("uid"));
                obstacleDescriptor.setType(obstacleInfo.getInt("ty"));
                obstacleDescriptor.setStatus(obstacleInfo.getInt("status"));
                obstacleDescriptor.setYaw((float) obstacleInfo.getDouble("yaw"));
                obstacleDescriptor.setPitch((float) obstacleInfo.getDouble("pitch"));

                JSONArray offVelArr = obstacleInfo.getJSONArray("offVel");
                // The three vectors are copied at whatever length the JSON gives; unlike cs above,
                // no minimum size is applied.
                double[] offVel = new double[offVelArr.length()];
                for (int j = 0; j < offVelArr.length(); j++) {
                    double pos = offVelArr.getDouble(j);
                    offVel[j] = pos;
                }
                obstacleDescriptor.setOffsetVelocity(offVel);
                JSONArray matPosArr = obstacleInfo.getJSONArray("matPos");
                double[] matPos = new double[matPosArr.length()];
                for (int j = 0; j < matPosArr.length(); j++) {
                    double pos = matPosArr.getDouble(j);
                    matPos[j] = pos;
                }
                obstacleDescriptor.setMatchedPosition(matPos);
                JSONArray gloPosARr = obstacleInfo.getJSONArray("gloPos");
                double[] gloPos = new double[gloPosARr.length()];
                for (int j = 0; j < gloPosARr.length(); j++) {
                    double pos = gloPosARr.getDouble(j);
                    gloPos[j] = pos;
                }
                obstacleDescriptor.setGlobalPosition(gloPos);

                HADLaneID hadLaneID = new HADLaneID();
                long laneId = obstacleInfo.getLong("laneId");
                // Narrowing to int keeps only the low 32 bits of the parsed long; tileId stays a
                // full long.
                hadLaneID.laneId = (int) laneId;
                long tileId = obstacleInfo.getLong("tileId");
                hadLaneID.tileId = tileId;
                obstacleDescriptor.setLaneId(hadLaneID);

                // laneN and conf are cast to byte, so only values from -128 to 127 survive
                // unchanged; for example, 200 becomes -56.
                obstacleDescriptor.setLaneNum((byte) obstacleInfo.getInt("laneN"));
                obstacleDescriptor.setLaneMatchIdx(obstacleInfo.getInt("laneMatIdx"));
                obstacleDescriptor.setConfidence((byte) obstacleInfo.getInt("conf"));
                obstacleDescriptor.setNearest(obstacleInfo.getBoolean("isNear"));
                obstacleDescriptor.setDanger(obstacleInfo.getBoolean("isDan"));
                obstacles.add(obstacleDescriptor);
            }

            // The two scene lists are set only after both arrays parse, so a bad errCodes entry
            // leaves the object with neither list.
            this.sceneResult = new LocMappedSceneResult();
            JSONObject sceneResObj = jsonObject.getJSONObject("sceneRes");
            JSONArray tysArr = sceneResObj.getJSONArray("tys");

            List<Integer> sceneTypes = new ArrayList<>();
            for (int i = 0; i < tysArr.length(); i++) {
                int ty = tysArr.getInt(i);
                sceneTypes.add(ty);
            }

            JSONArray errorCodesArr = sceneResObj.getJSONArray("errCodes");
            List<Integer> errorCodes = new ArrayList<>();
            for (int i = 0; i < errorCodesArr.length(); i++) {
                int errCode = errorCodesArr.getInt(i);
                errorCodes.add(errCode);
            }

            this.sceneResult.setSceneTypes(sceneTypes);
            this.sceneResult.setErrorCodes(errorCodes);
        } catch (JSONException e) {
            if (Logger.isDebug()) {
                Logger.error("BaseBusData", "build() error." + jsonStr, e);
            }
            // The full payload and the exception are written unconditionally only on the first
            // failure.
            if (!errorLogged) {
                Logger.logAlways("HFP_ERR", "json:" + jsonStr);
                Logger.logAlways("HFP_ERR", "e:" + e);
                errorLogged = true;
            }
        }
        return this;
    }

    /**
     * Fills the given PosPoint in place from one position object: first the scalar fields, then
     * gcjPos into a GeoCoordinate and cmPos into a MercatorCentimeterPos. A missing key throws
     * before later setters run, leaving posPoint partly filled; build then abandons it.
     */
    public final void buildPosPoint(PosPoint posPoint, JSONObject freedPos) throws JSONException {
        int srcTy = freedPos.getInt("srcTy");
        posPoint.setSourceType(srcTy);
        float alt = (float) freedPos.getDouble("alt");
        posPoint.setAlt(alt);
        long ts = freedPos.getLong("ts");
        posPoint.setTimestamp(ts);
        float cour = (float) freedPos.getDouble("cour");
        posPoint.setCourse(cour);
        float acc = (float) freedPos.getDouble("acc");
        posPoint.setPosAcc(acc);
        float spd = (float) freedPos.getDouble("spd");
        posPoint.setSpeed(spd);
        float disSpd = (float) freedPos.getDouble("disSpd");
        posPoint.setDisplaySpeed(disSpd);
        int spdA = freedPos.getInt("spdA");
        posPoint.setSpeedAvailable(spdA);

        JSONObject gcjPoses = freedPos.getJSONObject("gcjPos");
        double lat = gcjPoses.getDouble("lat");
        double lng = gcjPoses.getDouble("lng");
        GeoCoordinate geoCoordinate = new GeoCoordinate();
        geoCoordinate.setLat(lat);
        geoCoordinate.setLng(lng);
        posPoint.setGeoCoordinate(geoCoordinate);

        JSONObject cmPos = freedPos.getJSONObject("cmPos");
        int x = cmPos.getInt("x");
        int y = cmPos.getInt("y");
        MercatorCentimeterPos mercatorCentimeterPos = new MercatorCentimeterPos();
        mercatorCentimeterPos.setX(x);
        mercatorCentimeterPos.setY(y);
        posPoint.setCentimeterPos(mercatorCentimeterPos);
    }

    /**
     * Getters return the fields as the last build left them; before any build, numbers are 0 and
     * objects are null.
     */
    @Override
    public float getAcc() {
        return acc;
    }

    @Override
    public double getAltitude() {
        return altitude;
    }

    @Override
    public int getFrequency() {
        return frequency;
    }

    @Override
    public List<HDGuideAreaMatchResult> getHDGuideAreaMatchResult() {
        // Returns the list build filled, not a copy, so a caller's changes are seen by every other
        // reader.
        return guideAreaResults;
    }

    @Override
    public HDLaneMatchResult getHDLaneMatchResult() {
        return hdLaneMatchResult;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public List<ObstacleDescriptor> getObstacleInfos() {
        return obstacles;
    }

    @Override
    public double getQw() {
        return qw;
    }

    @Override
    public double getQx() {
        return qx;
    }

    @Override
    public double getQy() {
        return qy;
    }

    @Override
    public double getQz() {
        return qz;
    }

    @Override
    public LocMappedSceneResult getSceneResult() {
        return sceneResult;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public long getTimeStamp() {
        return timestamp;
    }

    @Override
    public int getVdrStatus() {
        return vdrStatus;
    }

    @Override
    public float getYaw() {
        return yaw;
    }

    @Override
    public String toString() {
        // Nested results and lists print through their own toString.
        return "HighFreqLocInfo{" +
                "mTimeStamp=" + timestamp +
                ", mVdrStatus=" + vdrStatus +
                ", mLongitude=" + longitude +
                ", mLatitude=" + latitude +
                ", mAltitude=" + altitude +
                ", mYaw=" + yaw +
                ", mSpeed=" + speed +
                ", mAcc=" + acc +
                ", mQw=" + qw +
                ", mQx=" + qx +
                ", mQy=" + qy +
                ", mQz=" + qz +
                ", mHDLaneMatchResult=" + hdLaneMatchResult +
                ", mHDGuideAreaMatchResult=" + guideAreaResults +
                ", mObstacleInfos=" + obstacles +
                ", mSceneResult=" + sceneResult +
                '}';
    }
}
