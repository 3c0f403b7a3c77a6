/*
 * Detects floor changes from a stream of pressure samples, using two detectors that share one
 * tracked pressure level. processSample buffers five samples and then processes one. Each
 * processed sample's deviation is split between floorPressure for fast changes and envelope for
 * slow drift. updateDelta (method 1) counts the signs of deviations over a run, and classifyDelta
 * (method 2) waits for the level to settle and then compares floorPressure with baseline. Either
 * method calls reportFloorChange, which turns the change into a floor count with countFloors,
 * resets both detectors and notifies a FloorChangeEvent when its run started recently enough;
 * timestamp and elapsed come from AlgorithmBase and are only read here.
 */
package location.engine;

import java.util.Arrays;
import java.util.Locale;

public class FloorDetector extends AlgorithmBase {
    private static final String TAG_FLOOR = "#FLOOR#FloorAlgoHYFI";
    /**
     * envelope accumulates slow deviations and floorPressure the fast ones. Their sum is the level
     * each sample is compared against, and baseline is the level at the last resetFloorPressure.
     */
    public float envelope;
    public float floorPressure;
    public float baseline;
    /**
     * Five-sample buffer whose average seeds both baseline and floorPressure on every
     * resetFloorPressure call.
     */
    public float[] window = new float[5];
    public int windowIndex = 0;
    private static final float DEFAULT_FLOOR_HEIGHT = 3.2f;
    private static final float HEIGHT_DELTA = 0.8f;
    private static final long VALID_WINDOW_MS = 600000L;
    private static final long RESET_INTERVAL_NS = 600000000000L;
    /**
     * downCount and upCount count fast samples by sign for method 2, and slowCount counts
     * consecutive slow samples.
     */
    public int downCount = 0;
    public int upCount = 0;
    public int slowCount = 0;
    /**
     * Start times of the current method 1 and method 2 runs and of the last report, as timestamp
     * and elapsed pairs. An event spans from its method's start pair to the last pair.
     */
    public long method1Timestamp = 0;
    public long method2Timestamp = 0;
    public long lastTimestamp = 0;
    public long method1Elapsed = 0;
    public long method2Elapsed = 0;
    public long lastElapsed = 0;
    /**
     * Method 1 state: the counts of negative and positive deltaP, the length of the current
     * same-sign run, and the previous deltaP.
     */
    public int negCount = 0;
    public int posCount = 0;
    public int streak = 0;
    public float lastDelta = 0.0f;
    /**
     * Learned height per floor, which countFloors keeps between 3.2 and 4.0.
     */
    public float stepHeight = DEFAULT_FLOOR_HEIGHT;
    public long stepHeightTime = 0;

    public FloorDetector() {
    }

    @Override
    public void processSample(long timestamp, long elapsed, float pressure) {
        // Samples only fill the window until it holds five. The sample that finds it full is
        // processed without being stored, and windowIndex then wraps to 0, so the next five
        // samples refill it. As a result, one sample in six is processed.
        if (this.windowIndex < 5) {
            float[] fArr = this.window;
            int i = this.windowIndex;
            this.windowIndex = i + 1;
            fArr[i] = pressure;
            return;
        }
        this.windowIndex %= 5;
        // NaN is the state initAlgorithm leaves behind. The first processed sample seeds baseline
        // and floorPressure from the window average.
        if (Float.isNaN(this.floorPressure) || Float.isNaN(this.envelope)) {
            resetMethod1();
            resetFloorPressure();
            this.stepHeight = DEFAULT_FLOOR_HEIGHT;
        }
        // updateDelta runs first, so if it reports a change, classifyDelta applies this same
        // deltaP to the freshly reset level.
        float deltaP = pressure - (this.floorPressure + this.envelope);
        if (Logger.isEnabled()) {
            Logger.d(TAG_FLOOR, String.format(Locale.ENGLISH, "floorTransitionDetect,deltaP=%.4f,deltaH=%.4f", Float.valueOf(deltaP), Float.valueOf(computeDelta(pressure, this.floorPressure + this.envelope))));
        }
        updateDelta(deltaP);
        classifyDelta(deltaP);
    }

    @Override
    public void initAlgorithm() {
        Logger.d(TAG_FLOOR, "initAlgorithm()");
        Arrays.fill(this.window, 0.0f);
        this.windowIndex = 0;
        this.envelope = Float.NaN;
        this.floorPressure = Float.NaN;
        this.slowCount = 0;
        this.downCount = 0;
        this.upCount = 0;
    }

    /**
     * Method 2. A deltaP of magnitude at least 0.015 is a fast change and goes into floorPressure;
     * a smaller one is drift and goes into envelope. Either way, floorPressure plus envelope moves
     * onto the current sample.
     */
    public final void classifyDelta(float deltaP) {
        if (Math.abs(deltaP) >= 0.015f) {
            // A fast sample that follows two or more slow ones marks the start of a new method 2
            // run.
            if (this.slowCount >= 2) {
                this.method2Timestamp = this.timestamp;
                this.method2Elapsed = this.elapsed;
            }
            this.floorPressure += deltaP;
            this.slowCount = 0;
            if (deltaP > 0.0f) {
                this.upCount++;
            } else {
                this.downCount++;
            }
        } else {
            this.envelope += deltaP;
            this.slowCount++;
        }
        if (Logger.isEnabled()) {
            Logger.d(TAG_FLOOR, String.format(Locale.ENGLISH, "Alog02,1,deltaP=%.2f,CntSlow=%d,preEnv=%.2f,preFloor=%.2f,fastConUpCnt=%d,fastConDnCnt=%d", Float.valueOf(deltaP), Integer.valueOf(this.slowCount), Float.valueOf(this.envelope), Float.valueOf(this.floorPressure), Integer.valueOf(this.upCount), Integer.valueOf(this.downCount)));
        }
        // Once the level has been steady for two samples, a change is reported if computeDelta of
        // floorPressure against baseline has magnitude 2.0 or more, or if fast moves in one
        // direction outnumber the other by five. After ten slow samples in a row without a report,
        // the level is reseeded from the window.
        if (this.slowCount >= 2) {
            float deltaH = computeDelta(this.floorPressure, this.baseline);
            int diff = Math.abs(this.upCount - this.downCount);
            if (Logger.isEnabled()) {
                Logger.d(TAG_FLOOR, String.format(Locale.ENGLISH, "Alog02,2,deltaH=%.2f,deltaCnt=%d", Float.valueOf(deltaH), Integer.valueOf(diff)));
            }
            if (Math.abs(deltaH) >= 2.0f || diff >= 5) {
                reportFloorChange(2, deltaH);
                this.downCount = 0;
                this.upCount = 0;
            }
            if (this.slowCount == 10) {
                resetFloorPressure();
            }
            // Matching up and down moves cancel while their difference is kept; for example, up 4
            // and down 1 become 3 and 0.
            int cancel = Math.min(this.upCount, this.downCount);
            this.upCount -= cancel;
            this.downCount -= cancel;
        }
    }

    /**
     * Rounds the change down to whole floors of stepHeight, rounding up when the remainder is at
     * least 0.8 of a floor and the change is at least 2.0. For example, 2.6 with stepHeight 3.2
     * gives 0.8125, which counts as 1 floor, and the learned height of 2.6 is raised to 3.2. A
     * change that rounds to 0 floors leaves stepHeight as it is but still refreshes
     * stepHeightTime.
     */
    public final int countFloors(float deltaH) {
        // stepHeight goes back to the default once RESET_INTERVAL_NS of elapsed time has passed
        // since countFloors last ran.
        if (this.elapsed - this.stepHeightTime >= RESET_INTERVAL_NS) {
            this.stepHeight = DEFAULT_FLOOR_HEIGHT;
            this.stepHeightTime = this.elapsed;
        }
        // heightAbs keeps the height used for this estimate, so the log can show it after
        // stepHeight is relearned.
        float heightAbs = this.stepHeight;
        int direction = deltaH > 0.0f ? 1 : -1;
        float absH = Math.abs(deltaH);
        float estimate = absH / this.stepHeight;
        int floors = (int) Math.floor(estimate);
        if (estimate - floors >= HEIGHT_DELTA && absH >= 2.0f) {
            floors++;
        }
        // The learned height is clamped to 3.2..4.0. For example, 6.0 over 2 floors is 3.0, giving
        // 3.2, and 7.0 over 2 is 3.5, which is kept. With floors 0 the learned height is kept.
        float ratio = floors == 0 ? this.stepHeight : absH / floors;
        if (ratio < DEFAULT_FLOOR_HEIGHT) {
            this.stepHeight = DEFAULT_FLOOR_HEIGHT;
        } else if (ratio >= DEFAULT_FLOOR_HEIGHT && ratio <= 4.0f) {
            this.stepHeight = ratio;
        } else {
            this.stepHeight = 4.0f;
        }
        this.stepHeightTime = this.elapsed;
        int result = direction * floors;
        if (Logger.isEnabled()) {
            Logger.d(TAG_FLOOR, String.format(Locale.ENGLISH, "judgeFloorNum,%.2f,%.2f,%.2f,%d", Float.valueOf(absH), Float.valueOf(heightAbs), Float.valueOf(this.stepHeight), Integer.valueOf(result)));
        }
        return result;
    }

    /**
     * During a same-sign run with streak at 5 or more, once either count reaches 10 the shared
     * part is removed from both and their difference is kept. For example, 12 positive and 4
     * negative become 8 and 0.
     */
    public final void balanceCounts() {
        if (this.streak >= 5) {
            int posCount = this.posCount;
            if (posCount >= 10 || this.negCount >= 10) {
                int cancel = Math.min(posCount, this.negCount);
                this.posCount -= cancel;
                this.negCount -= cancel;
            }
        }
    }

    /**
     * Starts a new method 1 run at the current timestamp and elapsed time, with all of its
     * counters at zero.
     */
    public final void resetMethod1() {
        Logger.d(TAG_FLOOR, "initMethod1()");
        this.streak = 0;
        this.negCount = 0;
        this.posCount = 0;
        this.method1Elapsed = this.elapsed;
        this.method1Timestamp = this.timestamp;
    }

    /**
     * Restarts method 2. baseline and floorPressure both take the window average, so the compared
     * change starts at zero, and the run start moves to now.
     */
    public final void resetFloorPressure() {
        float avg = average(this.window);
        this.baseline = avg;
        this.floorPressure = avg;
        this.envelope = 0.0f;
        this.slowCount = 0;
        this.downCount = 0;
        this.upCount = 0;
        this.method2Elapsed = this.elapsed;
        this.method2Timestamp = this.timestamp;
        if (Logger.isEnabled()) {
            Logger.d(TAG_FLOOR, String.format(Locale.ENGLISH, "resetFloorPressure,%.2f", Float.valueOf(this.floorPressure)));
        }
    }

    /**
     * Counts deltaP by sign and extends streak while the sign matches the previous deltaP. A sign
     * change sets streak to 0, so three rising samples after a zero give streak 0, 1 and 2. A
     * deltaP of zero changes no counter.
     */
    public final void trackStreak(float deltaP) {
        if (deltaP > 0.0f) {
            this.posCount++;
            if (this.lastDelta > 0.0f) {
                this.streak++;
                return;
            } else {
                this.streak = 0;
                return;
            }
        }
        if (deltaP < 0.0f) {
            this.negCount++;
            if (this.lastDelta < 0.0f) {
                this.streak++;
            } else {
                this.streak = 0;
            }
        }
    }

    /**
     * Method 1. net is taken before balanceCounts, while the count thresholds in the report test
     * read the counts after it. A report needs a net of at least 15 one way, at least 3 samples
     * the other way, and computeDelta of the level against baseline with magnitude 2.0 or more.
     */
    public final void updateDelta(float deltaP) {
        trackStreak(deltaP);
        this.lastDelta = deltaP;
        int net = this.posCount - this.negCount;
        float rawDelta = computeDelta(this.floorPressure + this.envelope, this.baseline);
        // Restart when the signs cancel out, or when both counts reach 10 and either net is under
        // 5 either way or the height change is at most 0.5.
        if (net == 0 || (this.posCount >= 10 && this.negCount >= 10 && (Math.abs(net) < 5 || Math.abs(rawDelta) <= 0.5f))) {
            resetMethod1();
        }
        balanceCounts();
        if (((net >= 15 && this.negCount >= 3) || (net <= -15 && this.posCount >= 3)) && Math.abs(rawDelta) >= 2.0f) {
            reportFloorChange(1, rawDelta);
        }
    }

    /**
     * Does nothing when the change rounds to zero floors. Otherwise both detectors are reset
     * whether or not an event is built. An event is built only if the reporting method's run began
     * no more than VALID_WINDOW_MS before this timestamp, and it is sent after the resets.
     */
    public final void reportFloorChange(int method, float deltaH) {
        int floors = countFloors(deltaH);
        if (floors != 0) {
            this.lastTimestamp = this.timestamp;
            this.lastElapsed = this.elapsed;
            FloorChangeEvent event = null;
            if (method == 1 && this.lastTimestamp - this.method1Timestamp <= VALID_WINDOW_MS) {
                event = new FloorChangeEvent(floors, deltaH, this.method1Timestamp, this.lastTimestamp, this.method1Elapsed, this.lastElapsed);
            } else if (method == 2 && this.lastTimestamp - this.method2Timestamp <= VALID_WINDOW_MS) {
                event = new FloorChangeEvent(floors, deltaH, this.method2Timestamp, this.lastTimestamp, this.method2Elapsed, this.lastElapsed);
            }
            resetFloorPressure();
            resetMethod1();
            if (event != null) {
                if (Logger.isEnabled()) {
                    Logger.d(TAG_FLOOR, "floorChangeDetected:method=" + method + "," + event.toString());
                }
                notifyFloorChange(event);
            }
        }
    }
}
