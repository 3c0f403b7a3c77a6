package location.engine;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtil {
    public static SimpleDateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }
}
