package app.favorites.data;

import app.tasks2.C_2;

public interface VideoFavoriteDao {
    
    C_2 observeAll();
    
    zf.d_2 getAll();
    
    void insert(VideoRef id);
    
    void delete(VideoRef id);
    
}
