/*
 * Declares the favorites store: a live list, an Rx stream of every row, and single-row insert and
 * delete.
 */
package app.favorites.data;

import androidx.lifecycle.LiveData;
import io.reactivex.Flowable;
import java.util.List;

public interface FavoriteDao {
    
    LiveData<List<StoryRef>> observeAll();
    
    Flowable<List<StoryRef>> getAll();
    
    void insert(StoryRef id);
    
    void delete(StoryRef id);
    
}
