package location.engine;

/**
 * An {@code UnsupportedOperationException} whose message is built from an error code and
 * format arguments.
 */
public class CodedUnsupportedOperationException extends UnsupportedOperationException {

    /**
     * Field initializers run before the constructor body, so messageHelper exists when init is
     * called.
     */
    public final ErrorFormatter messageHelper = new ErrorFormatter(this);

    /**
     * Constructs a {@code UnsupportedOperationException} with the specified error code and
     * formatter arguments.
     *
     * @param errorCode error code
     * @param args      args for errorCode errorMessageFmt
     */
    public CodedUnsupportedOperationException(ErrorCode errorCode, Object... args) {
        this.messageHelper.addMessagePattern(errorCode, args);
    }

    /**
     * Constructs an {@code UnsupportedOperationException} with the default unsupported operation error code
     */
    public CodedUnsupportedOperationException() {
        // Uses MathError.UNSUPPORTED_OPERATION as the default code.
        this(MathError.UNSUPPORTED_OPERATION);
    }

    @Override
    public String getLocalizedMessage() {
        // Both message methods come from the helper. The superclass message is left null.
        return this.messageHelper.getLocalizedMessage();
    }

    @Override
    public String getMessage() {
        return this.messageHelper.getMessage();
    }
}
