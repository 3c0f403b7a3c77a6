package location.engine;

import java.util.Locale;

/** An error kind with a MessageFormat pattern for its message. */
public interface ErrorCode {
    String getLocalizedString(Locale locale);
}
