/*
 * Draws a custom speed badge. A white pill and disc sit under a gradient ring, with the current
 * speed and "km/h" at the top. In a speed monitor zone the pill grows and also shows the average
 * speed and the remaining kilometers. Navigation data arrives through onNavDataInfoUpdate, which
 * calls updateSpeedData. That method stores the values and calls setAvgSpeedVisible, which picks
 * the collapsed or expanded height, updates the layout params and invalidates. onDraw then paints
 * from the stored fields. The size constants and shaders are static but are reassigned by every
 * constructor. All drawing shares one Paint, so each step resets the shader, style and color it
 * needs.
 */
package com.tencent.navix.ui.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavNonMotorDataInfo;
import com.tencent.navix.api.model.NavRouteDataInfo;
import com.tencent.navix.api.model.NavSpeedMonitorZoneInfo;
import com.tencent.navix.core.util.DensityUtil;

import java.util.Locale;

/**
 * Speedometer view. Draws the current speed inside a gradient ring and, inside a speed monitor zone,
 * the average speed and the remaining distance below it.
 */
public class SpeedometerView extends ToggleView implements NavDataListener<NavRouteDataInfo> {

  // Color & shader constants
  private static final int NORMAL_COLOR = 0xFF1E50FD;
  private static final int OVER_SPEED_COLOR = 0xFFFF3333;
  /**
   * These are static but set inside the constructor, so they are zero until the first instance is
   * built, and each later instance recomputes them with the current density.
   */
  private static int EXPANDED_HEIGHT;
  private static int COLLAPSED_HEIGHT;
  private static int BAR_WIDTH;
  private static int GAUGE_RADIUS;
  /**
   * Both sweep gradients are centered at (GAUGE_RADIUS, GAUGE_RADIUS). That point matches the ring
   * center only because width is COLLAPSED_HEIGHT: 64dp / 2 = 32dp = GAUGE_RADIUS.
   */
  private static Shader NORMAL_SHADER;
  private static Shader OVER_SPEED_SHADER;

  // Current data
  private int currSpeed = -1;
  /**
   * The value -1 means "no value". The getters turn it into "--", and drawSpeedContent uses a
   * fixed baseline for that text.
   */
  private int avgSpeed = -1;
  private int limitSpeed = -1;
  /**
   * Stored in kilometers after dividing by 1000 in updateSpeedData. The -1.0f sentinel is compared
   * exactly.
   */
  private float remainDistance = -1.0f;
  private boolean overSpeed;
  private boolean avgSpeedVisible = false;
  /**
   * Width stays at COLLAPSED_HEIGHT for the life of the view. Only height switches between the
   * collapsed and expanded values.
   */
  private int width = 0;
  private int height = 0;
  /**
   * Starts at -1 so the first setAvgSpeedVisible call always sees a change and writes the layout
   * params.
   */
  private int lastHeight = -1;

  // Drawing
  private Paint paint;
  private RectF backgroundRect;
  private RectF roundRect;
  private Rect textBounds;

  public SpeedometerView(Context context) {
    this(context, null);
  }

  public SpeedometerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SpeedometerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Converts the dp sizes to pixels through DensityUtil. The collapsed badge is 64dp square and
    // expands to 160dp tall.
    EXPANDED_HEIGHT = DensityUtil.dpToPx(160.0f);
    COLLAPSED_HEIGHT = DensityUtil.dpToPx(64.0f);
    BAR_WIDTH = DensityUtil.dpToPx(50.0f);
    GAUGE_RADIUS = DensityUtil.dpToPx(32.0f);
    // Passing null positions spaces the colors evenly around the circle. The first and last colors
    // are equal, so the sweep has no visible seam at the start angle.
    NORMAL_SHADER = new SweepGradient(GAUGE_RADIUS, GAUGE_RADIUS,
        new int[]{0xFF269BFB, 0xFF5363FF, 0xFF269BFB}, null);
    OVER_SPEED_SHADER = new SweepGradient(GAUGE_RADIUS, GAUGE_RADIUS,
        new int[]{0xFFF55A4F, 0xFFF72D1F, 0xFFFF7667, 0xFFF55A4F}, null);
    // init must run after the static sizes above, because it copies COLLAPSED_HEIGHT into width
    // and height.
    init();
  }

  private void init() {
    this.height = COLLAPSED_HEIGHT;
    this.width = COLLAPSED_HEIGHT;
    this.paint = new Paint();
    this.paint.setDither(true);
    this.paint.setAntiAlias(true);
  }

  /**
   * Stores the given values; -1 leaves the previous value. The remaining distance is given in meters
   * and kept in kilometers.
   */
  public void updateSpeedData(int currSpeed, int limitSpeed, int avgSpeed, float remainDistance, boolean overSpeed) {
    // overSpeed is always overwritten. Unlike the other arguments, it has no "leave unchanged"
    // value.
    this.overSpeed = overSpeed;
    if (currSpeed != -1) {
      this.currSpeed = currSpeed;
    }
    if (avgSpeed != -1) {
      this.avgSpeed = avgSpeed;
    }
    if (remainDistance != -1.0f) {
      // For example, 2500 m is stored as 2.5 and drawn as "2.5".
      this.remainDistance = remainDistance / 1000.0f;
    }
    if (limitSpeed != -1) {
      this.limitSpeed = limitSpeed;
    }
    // The decision uses the raw arguments, not the stored fields. Any call with avgSpeed or
    // remainDistance at -1 collapses the view, and setAvgSpeedVisible then also clears the stored
    // average and distance. limitSpeed is kept and is not drawn.
    setAvgSpeedVisible(avgSpeed != -1 && remainDistance != -1.0f);
  }

  public boolean isAvgSpeedVisible() {
    return this.avgSpeedVisible;
  }

  /**
   * Both this method and isOverSpeed return the same flag. The ring shader, the speed color and
   * the average-speed color therefore always switch together.
   */
  private boolean isSpeedAlerting() {
    return overSpeed;
  }

  private boolean isOverSpeed() {
    return overSpeed;
  }

  private String getAvgSpeed() {
    return this.avgSpeed == -1 ? "--" : "" + this.avgSpeed;
  }

  private String getCurrSpeed() {
    return this.currSpeed == -1 ? "--" : "" + this.currSpeed;
  }

  private String getRemainDistance() {
    // Uses the default locale, so the decimal separator follows the device, for example "2,5" in
    // some locales.
    return this.remainDistance == -1.0f ? "--"
        : String.format(Locale.getDefault(), "%.1f", this.remainDistance);
  }

  /**
   * Computed from avgSpeedVisible rather than the height field. It returns the same value as long
   * as setAvgSpeedVisible is the only place that changes either one.
   */
  public int getCurrSpeedHeight() {
    return avgSpeedVisible ? EXPANDED_HEIGHT : COLLAPSED_HEIGHT; // 显示平均速度时使用展开高度，否则使用折叠高度
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // When disabled, nothing is drawn beyond the base View.
    if (!isEnable()) {
      return;
    }
    if (this.backgroundRect == null) {
      // The rects are created once and then only their bottom follows height. Their horizontal
      // bounds are fixed because width never changes.
      this.backgroundRect = new RectF(0.0f, 0.0f, this.width, this.height);
    } else {
      this.backgroundRect.bottom = this.height; // 更新背景矩形边界
    }
    if (this.roundRect == null) {
      // Centers the 50dp pill inside the 64dp width: left is (64 - 50) / 2 = 7dp and right is
      // 57dp.
      this.roundRect = new RectF((COLLAPSED_HEIGHT - BAR_WIDTH) / 2.0f, 0.0f,
          BAR_WIDTH + (COLLAPSED_HEIGHT - BAR_WIDTH) / 2.0f,
          this.height); // 长条高度与总高同步
    } else {
      this.roundRect.bottom = this.height; // 只更新底边
    }

    // Clears the shader left over from the previous frame's ring, so the pill and disc are filled
    // plain white.
    this.paint.setShader(null);
    this.paint.setColor(Color.WHITE);
    this.paint.setStyle(Paint.Style.FILL); // Filled: floating pill background
    float cornerRadius = DensityUtil.dpToPx(25.0f);
    canvas.drawRoundRect(this.roundRect, cornerRadius, cornerRadius, this.paint);
    // A full-width disc of radius GAUGE_RADIUS covers the top of the 50dp pill and makes the head
    // of the badge round.
    canvas.drawCircle(this.width * 0.5f, this.width * 0.5f, GAUGE_RADIUS, this.paint);

    float strokeWidth = DensityUtil.dpToPx(3.0f);
    if (!isOverSpeed()) {
      this.paint.setShader(NORMAL_SHADER);
    } else {
      this.paint.setShader(OVER_SPEED_SHADER);
    }

    this.paint.setStrokeWidth(strokeWidth);
    this.paint.setStyle(Paint.Style.STROKE); // Stroke: ring outline
    float radius = this.width * 0.5f;
    // Insets the ring by half the stroke so the stroke stays inside the view. With 64dp width and
    // a 3dp stroke, the radius is 32 - 1.5 = 30.5dp.
    canvas.drawCircle(radius, radius, radius - (0.5f * strokeWidth), this.paint);

    drawSpeedContent(canvas);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Extracts speed data from NavDriveDataInfo or NavNonMotorDataInfo.
   */
  @Override
  public void onNavDataInfoUpdate(NavRouteDataInfo drivingData) {
    // Updates that arrive while the view is disabled are dropped. The stored speed then stays at
    // its last value.
    if (!isEnable()) {
      return;
    }
    // Goes through setViewVisibility so the enable flag still applies.
    setViewVisibility(View.VISIBLE);
    if (drivingData instanceof NavDriveDataInfo) {
      NavDriveDataInfo navDriveDataInfo = (NavDriveDataInfo) drivingData;
      NavSpeedMonitorZoneInfo zoneInfo = navDriveDataInfo.getNavSpeedMonitorZoneInfo();
      // Outside a zone, or with no zone info, -1 is passed for the zone values, which collapses
      // the view and clears the average and distance.
      if (zoneInfo == null || !zoneInfo.isInMonitorZone()) {
        updateSpeedData(navDriveDataInfo.getSpeedKMH(), -1, -1, -1.0f, navDriveDataInfo.isOverSpeed());
      } else {
        updateSpeedData(navDriveDataInfo.getSpeedKMH(), zoneInfo.getLimitSpeed(), zoneInfo.getAverageSpeed(), zoneInfo.getDistanceToZoneEnd(), navDriveDataInfo.isOverSpeed());
      }
    } else if (drivingData instanceof NavNonMotorDataInfo) {
      // Non-motor data has no over-speed flag, so the view always uses the normal colors.
      updateSpeedData(((NavNonMotorDataInfo) drivingData).getSpeedKMH(), -1, -1, -1.0f, false);
    }
  }

  /** No-op. */
  @Override
  public void onNavigationStartReal() {
  }

  /** Hides the view when navigation stops. */
  @Override
  public void onNavigationStopReal() {
    setViewVisibility(View.GONE);
  }

  /** No-op. */
  @Override
  public void onViewBound() {
  }

  /** No-op. */
  @Override
  public void onViewUnBound() {
  }

  public void setAvgSpeedVisible(boolean visible) {
    this.avgSpeedVisible = visible;
    if (visible) {
      this.height = EXPANDED_HEIGHT; // 显示平均速度界面使用展开高度
    } else {
      this.height = COLLAPSED_HEIGHT; // 折叠时使用折叠高度
      this.avgSpeed = -1; // 重置平均速度
      this.remainDistance = -1.0f;
    }
    // Layout params are written only when the height really changes, which avoids a relayout on
    // every update. invalidate still runs on every call so the new numbers get drawn.
    if (this.lastHeight != this.height) {
      this.lastHeight = this.height;
      ViewGroup.LayoutParams params = getLayoutParams();
      // When there are no params yet, the view is not attached, so only the height field changes
      // here.
      if (params != null) {
        params.height = this.height;
        setLayoutParams(params);
      }
    }
    invalidate();
  }

  private void drawSpeedContent(Canvas canvas) {
    if (this.textBounds == null) {
      this.textBounds = new Rect();
    }
    // The same over-speed flag drives the ring shader set in onDraw.
    int textColor = isOverSpeed() ? OVER_SPEED_COLOR : NORMAL_COLOR; // 超速时使用红色，否则使用普通颜色

    // The ring stroke left a shader on the shared paint, and it would override the text color if
    // it stayed set.
    this.paint.setShader(null); // 清除着色器，确保文字颜色可变
    this.paint.setTypeface(Typeface.DEFAULT_BOLD);
    this.paint.setStyle(Paint.Style.FILL); // Fill: text glyphs
    this.paint.setColor(textColor);

    this.paint.setTextSize(DensityUtil.dpToPx(28.0f));
    String currSpeed = getCurrSpeed();
    this.paint.getTextBounds(currSpeed, 0, currSpeed.length(), this.textBounds);
    // The speed is centered with measureText, which includes glyph advance. The lines below center
    // with textBounds width instead.
    int speedX = (this.width - ((int) this.paint.measureText(currSpeed))) / 2;
    // The text "--" has short, high-placed bounds, so it gets a fixed 38dp baseline. A number is
    // placed at its bounds height plus 17dp.
    int speedY = currSpeed.contains("--") ? DensityUtil.dpToPx(38.0f)
        : this.textBounds.height() + DensityUtil.dpToPx(17.0f);
    drawTextLine(currSpeed, speedX, speedY, this.paint, canvas);

    this.paint.setTextSize(DensityUtil.dpToPx(10.0f));
    this.paint.getTextBounds("km/h", 0, "km/h".length(), this.textBounds);
    int unitX = (this.width - this.textBounds.width()) / 2;
    // Each line's baseline is derived from the one above, so moving one line moves all lines below
    // it.
    int unitY = speedY + this.textBounds.height() + DensityUtil.dpToPx(5.0f);
    drawTextLine("km/h", unitX, unitY, this.paint, canvas);

    // When collapsed, only the speed and its unit are drawn.
    if (!this.avgSpeedVisible) {
      return;
    }
    int avgSpeedColor = isSpeedAlerting() ? OVER_SPEED_COLOR : 0xFF333333;
    this.paint.setColor(avgSpeedColor);
    this.paint.setTextSize(DensityUtil.dpToPx(26.0f));
    String avgSpeed = getAvgSpeed();
    this.paint.getTextBounds(avgSpeed, 0, avgSpeed.length(), this.textBounds);
    int avgSpeedX = (this.width - this.textBounds.width()) / 2;
    // For example, with unitY at 60px, a 20px-tall number gives 60 + 20 + 20dp, while "--" gives
    // 60 + 41dp.
    int avgSpeedY = unitY + (avgSpeed.contains("--") ? DensityUtil.dpToPx(41.0f)
        : this.textBounds.height() + DensityUtil.dpToPx(20.0f));
    drawTextLine(avgSpeed, avgSpeedX, avgSpeedY, this.paint, canvas);

    this.paint.setTextSize(DensityUtil.dpToPx(9.0f));
    // The count 4 is the character length of the four-character label.
    this.paint.getTextBounds("平均车速", 0, 4, this.textBounds);
    int avgLabelX = (this.width - this.textBounds.width()) / 2;
    int avgLabelY = avgSpeedY + this.textBounds.height() + DensityUtil.dpToPx(5.0f);
    drawTextLine("平均车速", avgLabelX, avgLabelY, this.paint, canvas);

    String remainDistance = getRemainDistance();
    // The distance always uses the dark text color, even when the driver is over speed.
    this.paint.setColor(0xFF333333);
    this.paint.setTextSize(DensityUtil.dpToPx(20.0f));
    this.paint.getTextBounds(remainDistance, 0, remainDistance.length(), this.textBounds);
    int distanceX = (this.width - this.textBounds.width()) / 2;
    int distanceY = avgLabelY + (remainDistance.contains("--") ? DensityUtil.dpToPx(25.0f)
        : this.textBounds.height() + DensityUtil.dpToPx(10.0f));
    drawTextLine(remainDistance, distanceX, distanceY, this.paint, canvas);

    this.paint.setTextSize(DensityUtil.dpToPx(9.0f));
    this.paint.getTextBounds("剩余公里", 0, 4, this.textBounds);
    int distanceLabelX = (this.width - this.textBounds.width()) / 2;
    // This label is the last line and is placed 4dp below the distance's text height.
    drawTextLine("剩余公里", distanceLabelX, distanceY + this.textBounds.height() + DensityUtil.dpToPx(4.0f), this.paint, canvas);
  }

  private void drawTextLine(String text, int x, int y, Paint paint, Canvas canvas) {
    // drawText treats y as the text baseline, which is why every y above adds the text height.
    canvas.drawText(text, x, y, paint);
  }
}
