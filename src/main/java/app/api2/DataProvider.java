package app.api2;

import java.util.List;

import io.reactivex.Single;

/**
 * The settings screen's entries (the settings view model maps each to a row).
 */
public interface DataProvider {
    Single<List<ContentSummary>> getSource();
}
