package location.engine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtil {
    public static final String defaultFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * prefix + time in pattern (local zone, or UTC when local is false) + suffix, then when withMillis
     * msPrefix + milliseconds + msSuffix, then the zone id when withZone.
     */
    public static String format(String pattern, long time, boolean local, String prefix, String suffix, boolean withMillis, String msPrefix, String msSuffix, boolean withZone) {
        SimpleDateFormat f = getFormat(pattern);
        if (!local) f.setTimeZone(TimeZone.getTimeZone("UTC"));
        String s = prefix + f.format(new Date(time)) + suffix;
        if (withMillis) s += msPrefix + String.format(Locale.ENGLISH, "%03d", time % 1000) + msSuffix;
        return withZone ? s + f.getTimeZone().getID() : s;
    }

    public static SimpleDateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    public static String format(String pattern, long time) {
        return getFormat(pattern).format(new Date(time));
    }

    /** time as calendar's "yyyy-MM-dd HH:mm:ss.SSS" then suffix. */
    public static String format(java.util.Calendar calendar, long time, String suffix) {
        calendar.setTimeInMillis(time);
        return String.format(Locale.ENGLISH, "%tF %<tT.%<tL", calendar) + suffix;
    }

    public static SimpleDateFormat create(String pattern) {
        return getFormat(pattern);
    }
}
