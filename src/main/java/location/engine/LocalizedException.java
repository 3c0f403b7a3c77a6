/*
 * An `IllegalArgumentException` whose message text comes from an `ErrorFormatter`. The formatter
 * is built from an error code and its arguments, and both message getters ask it rather than the
 * superclass.
 */
package location.engine;

/**
 *
 * 支持错误码和本地化的异常基类
 *
 * @see IllegalArgumentException
 */
public class LocalizedException extends IllegalArgumentException {

    public final ErrorFormatter helper;

    public LocalizedException(ErrorCode errorCode, Object... args) {
        // The formatter keeps a reference to this exception and receives the code and arguments
        // once, at construction.
        helper = new ErrorFormatter(this);
        helper.addMessagePattern(errorCode, args);
    }

    /**
     * 返回本地化的错误信息
     */
    @Override
    public String getLocalizedMessage() {
        return helper.getLocalizedMessage();
    }

    /**
     * 返回错误信息
     */
    @Override
    public String getMessage() {
        return helper.getMessage();

    }
}
