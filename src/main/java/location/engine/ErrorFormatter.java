/*
 * Holds an error code and arguments for its owning throwable and formats them with MessageFormat
 * on request. getMessage uses the US locale, getLocalizedMessage the default one.
 */
package location.engine;

import java.text.MessageFormat;
import java.util.Locale;

/** Builds an exception's message from its error code and arguments. */
public class ErrorFormatter {
    public final Throwable owner;
    public ErrorCode code;
    public Object[] args = new Object[0];

    public ErrorFormatter(Throwable owner) {
        this.owner = owner;
    }

    public void addMessagePattern(ErrorCode code, Object... args) {
        this.code = code;
        // Null args become an empty array, so format never receives null.
        this.args = args == null ? new Object[0] : args;
    }

    public void setType(ErrorCode code) {
        this.code = code;
    }

    public String getMessage(Locale locale) {
        // With no code the message is empty. For example, the pattern "{0} != {1}" with args 3 and
        // 4 gives "3 != 4".
        return code == null ? "" : new MessageFormat(code.getLocalizedString(locale), locale).format(args);
    }

    public String getMessage() {
        return getMessage(Locale.US);
    }

    public String getLocalizedMessage() {
        return getMessage(Locale.getDefault());
    }
}
