/*
 * Lists the severities of a reported error. PlaybackErrorTask converts them to ErrorCode by name,
 * so the names must match.
 */
package app.client;

public enum ErrorSeverity {
    FATAL,
    WARNING
}
