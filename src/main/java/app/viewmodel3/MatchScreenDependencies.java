/*
 * Contract that supplies Flowable and LiveData streams of VideoEntity lists or untyped object
 * lists. It also offers two Completable operations, createSession and createRequest, each taking a
 * NewsItem.
 */
package app.viewmodel3;

import androidx.lifecycle.LiveData;
import app.category.NewsItem;
import com.jalleria.core.repositories.distribution.entities.VideoEntity;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import java.util.List;

public interface MatchScreenDependencies {
    Flowable<List<Object>> getRepository();
    LiveData<List<VideoEntity>> getViewModelStore();
    LiveData<List<Object>> getDefaultViewModelFactory();

    Completable createSession(NewsItem item);

    Completable createRequest(NewsItem item);

    Flowable<List<VideoEntity>> getUiState();

    Flowable<List<Object>> getUiEvents();
}
