package app.api2;

import app.data.Source;

/**
 * Implementations hand out a Source; nothing here says whether it may be null.
 */
public interface DataProvider {
    Source getSource();
}
