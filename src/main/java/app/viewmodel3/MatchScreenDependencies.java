package app.viewmodel3;

import androidx.lifecycle.r_2;

import app.category.NewsItem;
import app.combine.CombineSource;
import app.combine.Repository;
import app.rx.Completable;
import app.rx.Single;

/**
 * Supplies the repository, view model store and factory, and per-item work for the match screen.
 */
public interface MatchScreenDependencies {
    Repository getRepository();
    r_2 getViewModelStore();
    r_2 getDefaultViewModelFactory();

    Completable createSession(NewsItem item);

    Single createRequest(NewsItem item);

    CombineSource getUiState();

    CombineSource getUiEvents();
}
