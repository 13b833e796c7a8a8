/*
 * Contract for settings holding a timestamp and a language, plus reset, start and two boolean
 * status queries.
 */
package app.settings;

public interface SettingsStore {
    long getTimestamp();

    void setTimestamp(long timestamp);

    void reset();

    boolean isEnabled();

    void start();

    boolean isActive();

    String getLanguage();

    void setLanguage(String language);
}
