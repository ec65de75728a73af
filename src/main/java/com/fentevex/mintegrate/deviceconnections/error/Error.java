package com.fentevex.mintegrate.deviceconnections.error;

/**
 * A class to hold error type and error message
 */
public class Error {
    private ErrorType errorType;
    private String errorMessage;

    /**
     * Constructor with {@link ErrorType} erroType
     * and the errorMessage as a string parameter
     *
     * @param errorType    a type of {@link ErrorType}
     * @param errorMessage a error string
     */
    public Error(ErrorType errorType, String errorMessage) {
        // No check is made here; either value may be null and is kept as given.
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    /**
     * Gets a error message from the ERROR
     *
     * @return a error message string from the ERROR
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Gets a error type from the ERROR
     *
     * @return a error type from the ERROR
     */
    public ErrorType getErrorType() {
        return errorType;
    }

    /**
     * Generates a string to description the Error
     *
     * @return a string for all details
     */
    @Override
    public String toString() {
        // Uses the ErrorType's string form in brackets, e.g. type X with message "failed" gives
        // "[X]: failed"; a null message prints as "null".
        return "[" + getErrorType() + "]: " + errorMessage;
    }
}
