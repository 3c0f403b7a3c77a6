/*
 * Feeds made-up barometer series into FloorDetector and checks the FloorChangeEvents it reports,
 * covering a one-floor step, a small step that adds to a later one, and pure noise. FloorFilter is
 * checked separately: a building's floor heights are loaded, and the test verifies when repeated
 * height readings move the current floor.
 */
package location.engine;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloorTest {

    /**
     * Samples step by 200 and by 200,000,000 in the two timestamps, which is 200 ms in
     * milliseconds and in nanoseconds. Events are collected by the callback while input runs.
     */
    static List<FloorChangeEvent> run(float[] pressures) {
        FloorDetector detector = new FloorDetector();
        List<FloorChangeEvent> events = new ArrayList<>();
        detector.initAlgorithm(events::add);
        for (int i = 0; i < pressures.length; i++) {
            detector.input(1_000_000L + i * 200L, i * 200_000_000L, pressures[i]);
        }
        return events;
    }

    @Test
    public void oneFloorPressureStepIsReported() {
        float[] p = new float[240];
        // A 0.4 drop at sample 120 is expected to produce one event: one floor, about 3.4 m,
        // starting no later than the step.
        for (int i = 0; i < p.length; i++) p[i] = i < 120 ? 1000f : 999.6f;
        List<FloorChangeEvent> events = run(p);
        assertEquals(1, events.size());
        FloorChangeEvent e = events.get(0);
        assertEquals(1, e.floors);
        assertEquals(3.4, e.deltaH, 0.1);
        assertTrue(e.startTs <= 1_000_000L + 120 * 200L && e.endTs > e.startTs);
    }

    @Test
    public void aStepUnderOneFloorKeepsTheLearnedHeight() {
        float[] p = new float[360];
        // The first drop of 0.25 is too small to report, but its height is kept. Adding the next
        // 0.8 drop gives one event of two floors.
        for (int i = 0; i < p.length; i++) p[i] = i < 120 ? 1000f : i < 240 ? 999.75f : 998.95f;
        List<FloorChangeEvent> events = run(p);
        assertEquals(1, events.size());
        assertEquals(2, events.get(0).floors);
    }

    @Test
    public void pressureNoiseReportsNothing() {
        float[] p = new float[600];
        // A sine wave with 0.005 amplitude stays far below a floor step, so no event is reported.
        for (int i = 0; i < p.length; i++) p[i] = 1000f + 0.005f * (float) Math.sin(i * 1.7);
        assertTrue(run(p).isEmpty());
    }

    @Test
    public void floorFilterSettlesOnFloorNearestTheHeights() {
        // Four floors, 4 m apart, from F1 at 0 to F4 at 12.
        KeyValueGroup building = new KeyValueGroup();
        building.setEntries(new ArrayList<>(Arrays.asList(new FloorInfo("F1", 0), new FloorInfo("F2", 4),
                new FloorInfo("F3", 8), new FloorInfo("F4", 12))));
        FloorFilter filter = new FloorFilter();
        assertTrue(filter.init(building, "F1", 0, 0));
        assertEquals("F1", filter.getCurrentFloor().getId());
        // A refresh with false leaves the floor at F1. Six refreshes with true at height 9 move it
        // to F3 at 8 m, and a single reading of 0.5 does not move it back.
        filter.refresh(9.0, 8.0, 1000, false);
        assertEquals("F1", filter.getCurrentFloor().getId());
        for (int i = 2; i < 8; i++) filter.refresh(9.0, 8.0, i * 1000, true);
        assertEquals("F3", filter.getCurrentFloor().getId());
        filter.refresh(0.5, 8.0, 7000, true);
        assertEquals("F3", filter.getCurrentFloor().getId());
        // init fails when the starting floor id is not in the building.
        assertFalse(new FloorFilter().init(building, "B1", 0, 0));
    }
}
