/*
 * Declares the video favorites store: a live list, an Rx stream of every row, and single-row
 * insert and delete.
 */
package app.favorites.data;

import androidx.lifecycle.LiveData;
import io.reactivex.Flowable;
import java.util.List;

public interface VideoFavoriteDao {
    
    LiveData<List<VideoRef>> observeAll();
    
    Flowable<List<VideoRef>> getAll();
    
    void insert(VideoRef id);
    
    void delete(VideoRef id);
    
}
