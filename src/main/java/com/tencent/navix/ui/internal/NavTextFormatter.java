package com.tencent.navix.ui.internal;

import java.util.Locale;

/**
 * Formats navigation distances and durations as Chinese text.
 */
public class NavTextFormatter {

  /**
   * Format distance in meters to Chinese string.
   *
   * <p>Formatting rules: - Values < 1000 yield raw meters (e.g., "123米")
   * - Values >= 1000 yield one decimal kilometers, trimming a trailing ".0" (e.g., "1.3公里")
   * - Values > 1000000 (>1000km) always drop the decimal part
   *
   * @param meters distance in meters
   * @return formatted Chinese string with units (米/公里)
   */
  public static String formatDistance(int meters) {
    // Negative values also take this branch and print as meters.
    if (meters < 1000) { // 小于1000米,直接返回米
      return meters + "米"; // 格式化为米
    } else {
      double kilometers = meters / 1000.0; // 转换为公里(double)
      String formatted = String.format(Locale.US, "%.1f", kilometers); // 保留1位小数
      // Examples: 1500 gives "1.5公里" and 2000 gives "2公里".
      boolean isClean = formatted.endsWith(".0");
      // Above 1000000 the last two characters are always dropped, so 1234567 gives "1234.6", which
      // becomes "1234公里".
      if (!isClean && meters <= 1000000) {
        return formatted + "公里"; // 保留小数加公里单位并返回
      }
      return formatted.substring(0, formatted.length() - 2) + "公里"; // 去掉小数部分后返回公里值
    }
  }

  /**
   * Format duration in minutes to Chinese string.
   *
   * <p>Formatting rules: - Minutes <= 60 yield "XX分" (e.g., "45分") -
   * Minutes > 60 yield "X小时YY分" (e.g., "2小时30分"); a zero minute remainder is shown as 1分
   *
   * @param minutes duration in minutes
   * @return formatted Chinese string with units (时/分)
   */
  public static String formatDuration(int minutes) {
    // Exactly 60 stays in minutes: "60分".
    if (minutes <= 60) {
      return minutes + "分"; // 不超过60分钟,只显示分钟
    } else {
      int hours = minutes / 60; // 整小时数
      int remMinutes = minutes % 60; // 剩余分钟
      // Only exact multiples of 60 reach this, e.g. 120 gives "2小时1分".
      if (remMinutes <= 0) {
        remMinutes = 1; // 最少1分钟
      }
      return hours + "小时" + remMinutes + "分"; // 格式化结果: "X小时YY分"
    }
  }

  public NavTextFormatter() {
  }
}
