/*
 * Checked exception that carries only a message, with no cause.
 */
package com.renrovo.divacorelib.seek.provider.parse;

public final class SeekParseException extends Exception {

    public SeekParseException(String message) {
        super(message);
    }
}
