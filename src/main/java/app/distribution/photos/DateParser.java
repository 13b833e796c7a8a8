/*
 * Converts instant text in the form Instant.parse accepts into a Date. Null input returns the
 * current time, and so does text that fails to parse. Only the parse failure is logged, as a debug
 * entry.
 */
package app.distribution.photos;

import app.logging3.CrashlyticsLog;

import java.util.Date;

public final class DateParser {

    public Date parseDate(final String input) {
        return input == null ? new Date() : parseToDate(input);
    }

    private static Date parseToDate(final String input) {
        final Date date;
        try {
            date = new Date(java.time.Instant.parse(input).toEpochMilli());
        } catch (Exception e) {
            CrashlyticsLog.INSTANCE.logDebug("TimeParser", "Can't parse date: " + input, e, true);
            return new Date();
        }
        return date;
    }
}
