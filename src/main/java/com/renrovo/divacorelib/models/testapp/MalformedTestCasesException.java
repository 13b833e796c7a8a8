/*
 * Checked exception signalling malformed test cases; the four constructors mirror Exception's and
 * forward message and cause unchanged.
 */
package com.renrovo.divacorelib.models.testapp;

public class MalformedTestCasesException extends Exception {
    public MalformedTestCasesException() {
        super();
    }

    public MalformedTestCasesException(String message) {
        super(message);
    }

    public MalformedTestCasesException(String message, Throwable cause) {
        super(message, cause);
    }

    public MalformedTestCasesException(Throwable cause) {
        super(cause);
    }
}
