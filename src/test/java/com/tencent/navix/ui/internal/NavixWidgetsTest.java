/*
 * Runs the navigation UI widgets in a Robolectric activity and checks their observable results.
 * These cover the disable and enable rule of the toggleable views, the size and drawn text of the
 * speedometer, zoom drag deltas, dividers in the label button column, the toast's three-second
 * lifetime, the text formatter and the component view ids.
 */
package com.tencent.navix.ui.internal;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.model.NavDayNightStatus;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavSpeedMonitorZoneInfo;
import com.tencent.navix.core.util.DensityUtil;
import com.tencent.navix.publish.R;
import com.tencent.navix.ui.api.config.UIComponentConfig.UIComponent;
import com.tencent.navix.ui.internal.toast.ToastWindow;
import com.tencent.navix.ui.internal.view.LabelButton;
import com.tencent.navix.ui.internal.view.LabelButtonContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NavixWidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // The activity goes through its Robolectric lifecycle so the views get a real themed
        // context. Its application context also fills the static NavigatorZygote field.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigatorZygote.applicationContext = activity.getApplicationContext();
    }

    @Test
    public void toggleWidgetDisableForcesGoneAndEnableRestoresRequest() {
        // The same rule is checked for each of the seven ToggleableView kinds.
        for (ToggleableView v : Arrays.<ToggleableView>asList(new ToggleView(activity), new ToggleTextView(activity),
                new ToggleImageView(activity), new ToggleFrameLayout(activity), new ToggleLinearLayout(activity),
                new ToggleRelativeLayout(activity), new ToggleConstraintLayout(activity))) {
            View view = (View) v;
            // setViewVisibility records INVISIBLE as the requested visibility. While disabled, the
            // view stays GONE even after a direct setVisibility(VISIBLE). Enabling restores the
            // recorded INVISIBLE, not the direct call.
            v.setViewVisibility(View.INVISIBLE);
            v.enable(false);
            assertEquals(View.GONE, view.getVisibility());
            view.setVisibility(View.VISIBLE);
            assertEquals(View.GONE, view.getVisibility());
            v.enable(true);
            assertEquals(View.INVISIBLE, view.getVisibility());
        }
    }

    @Test
    public void speedometerGrowsInMonitorZoneAndDrawsAverageSpeed() {
        SpeedometerView speed = new SpeedometerView(activity);
        // The view starts with 64 dp layout params, so the test can see it grow and shrink.
        speed.setLayoutParams(new android.view.ViewGroup.LayoutParams(DensityUtil.dpToPx(64), DensityUtil.dpToPx(64)));
        // With an active monitor zone, the average speed shows and the height grows to 160 dp,
        // both measured and in the layout params. The 2500 becomes the "2.5" shown as remaining
        // kilometres.
        speed.onNavDataInfoUpdate(new NavDriveDataInfo(72, false, new NavSpeedMonitorZoneInfo(true, 80, 65, 2500f)));
        assertTrue(speed.isAvgSpeedVisible());
        assertEquals(DensityUtil.dpToPx(160), speed.getCurrSpeedHeight());
        assertEquals(DensityUtil.dpToPx(160), speed.getLayoutParams().height);
        List<String> texts = new ArrayList<>();
        // This Canvas subclass records each drawText string in order instead of drawing it.
        speed.draw(new Canvas(android.graphics.Bitmap.createBitmap(200, 400, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        assertEquals(Arrays.asList("72", "km/h", "65", "平均车速", "2.5", "剩余公里"), texts);

        // Null zone info hides the average speed and returns the height to 64 dp.
        speed.onNavDataInfoUpdate(new NavDriveDataInfo(50, false, null));
        assertFalse(speed.isAvgSpeedVisible());
        assertEquals(DensityUtil.dpToPx(64), speed.getCurrSpeedHeight());
        speed.onNavigationStopReal();
        assertEquals(View.GONE, speed.getVisibility());
    }

    @Test
    public void zoomDragReportsDeltas() {
        ZoomSeekView zoom = new ZoomSeekView(activity);
        zoom.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        zoom.layout(0, 0, 100, 600);
        List<Float> deltas = new ArrayList<>();
        zoom.setOnZoomChangeListener(deltas::add);
        // step is computed with integer division before it is stored as a float. If dpToPx were
        // the identity, usefulH would be 30 and step would be 570 / 200 = 2.
        int usefulH = DensityUtil.dpToPx(40) - 2 * DensityUtil.dpToPx(5);
        float step = (600 - usefulH) / 200;
        // A press at y=5 is refused. One at y=300 is taken and shows the controller line.
        assertFalse(zoom.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5)));
        assertTrue(zoom.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300)));
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.zoom_controllor_line).getVisibility());
        // The moves from 300 to 200 and from 200 to 250 report +100/step/20 and −50/step/20, so
        // upward drags are positive. With step 2 these are 2.5 and −1.25.
        zoom.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200));
        zoom.onTouchEvent(event(MotionEvent.ACTION_MOVE, 250));
        // Lifting the finger adds no delta and hides the line again.
        zoom.onTouchEvent(event(MotionEvent.ACTION_UP, 250));
        assertEquals(Arrays.asList(100 / step / 20, -50 / step / 20), deltas);
        assertEquals(View.GONE, zoom.findViewById(R.id.zoom_controllor_line).getVisibility());
    }

    private static MotionEvent event(int action, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void labelColumnKeepsDividersUnderAllButLastAndHidesWhenEmpty() {
        LabelButtonContainer column = new LabelButtonContainer(activity);
        LabelButton[] b = {new LabelButton(activity), new LabelButton(activity), new LabelButton(activity)};
        for (LabelButton button : b) {
            // Each button is both added as a child and registered with the column.
            column.addView(button);
            column.addButton(button);
        }
        // Hiding and then showing the last button checks that the dividers are worked out again.
        b[2].setVisibility(View.GONE);
        b[2].setVisibility(View.VISIBLE);
        // Every visible button except the last shows a divider.
        assertTrue(b[1].isDividerViewVisible());
        assertFalse(b[2].isDividerViewVisible());
        b[2].setVisibility(View.GONE);
        // Once b[2] is gone, b[1] is the last visible button and loses its divider.
        assertFalse(b[1].isDividerViewVisible());
        b[0].setVisibility(View.GONE);
        b[1].setVisibility(View.GONE);
        // The column hides when all its buttons are gone and shows again as soon as any one is
        // visible.
        assertEquals(View.GONE, column.getVisibility());
        b[0].setVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, column.getVisibility());
        // findButton returns the first registered button of the given class.
        assertSame(b[0], column.findButton(LabelButton.class));
    }

    @Test
    public void toastShowsStyleTextAndGoesAfterThreeSeconds() {
        ToastWindow toast = new ToastWindow(activity, "路线已更新", 4, false, NavDayNightStatus.NIGHT);
        toast.show();
        assertTrue(toast.isShowing());
        TextView tips = toast.getContentView().findViewById(R.id.tips_view);
        assertEquals("路线已更新", tips.getText().toString());
        // The tips text gets a left compound drawable.
        assertNotNull(tips.getCompoundDrawables()[0]);
        // The toast still shows at 2.9 seconds and is gone by 3.1 seconds.
        ShadowLooper.idleMainLooper(2900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(toast.isShowing());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(toast.isShowing());
        // a window dismissed from outside can be shown again
        toast.show();
        toast.dismiss();
        toast.show();
        assertTrue(toast.isShowing());

    }

    @Test
    public void formatterAndComponentIds() {
        // Distances under 1000 are given in metres. Whole kilometres have no decimal, and 1234567
        // is cut to 1234, not rounded.
        assertEquals("123米", NavTextFormatter.formatDistance(123));
        assertEquals("1.5公里", NavTextFormatter.formatDistance(1500));
        assertEquals("2公里", NavTextFormatter.formatDistance(2000));
        assertEquals("1234公里", NavTextFormatter.formatDistance(1234567));
        // 60 minutes stays as minutes, while 150 is split into 2 hours 30 minutes.
        assertEquals("60分", NavTextFormatter.formatDuration(60));
        assertEquals("2小时30分", NavTextFormatter.formatDuration(150));
        assertEquals("2小时1分", NavTextFormatter.formatDuration(120));
        // ROAD_TYPE_SWITCH_VIEW maps to two view ids, while TOAST_TIPS_VIEW maps to none.
        assertArrayEquals(new int[]{R.id.navix_ui_button_on_side_road, R.id.navix_ui_button_on_bridge},
                ComponentViewIds.getViewIds(UIComponent.ROAD_TYPE_SWITCH_VIEW));
        assertEquals(0, ComponentViewIds.getViewIds(UIComponent.TOAST_TIPS_VIEW).length);
    }
}
