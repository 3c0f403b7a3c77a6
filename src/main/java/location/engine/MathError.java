/*
 * Error kinds of the math code, each with a message pattern with numbered placeholders;
 * getLocalizedString returns that pattern unchanged for any locale.
 */
package location.engine;

import java.util.Locale;

public enum MathError implements ErrorCode {
    INDEX("index {0} out of allowed range [{1}, {2}]"),
    DIMENSION("dimension mismatch: {0} != {1}"),
    MAX_COUNT("maximal count ({0}) exceeded"),
    EVALUATIONS("maximal count ({0}) of evaluations exceeded"),
    UNSUPPORTED_OPERATION("unsupported operation");

    public final String pattern;

    MathError(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String getLocalizedString(Locale locale) {
        return pattern;
    }
}
