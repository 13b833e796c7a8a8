package app.favorites.data;

import app.tasks2.C_2;

public interface FavoriteDao {
    
    C_2 observeAll();
    
    zf.d_2 getAll();
    
    void insert(StoryRef id);
    
    void delete(StoryRef id);
    
}
