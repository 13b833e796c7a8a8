package net.rentarex;

import app.category.AlbumEntity;
import io.reactivex.Single;

/**
 * Loads one album with a page of its photos: the page, the page size, the album's slug and the
 * culture (null: the app's).
 */
public interface RequestFactory {

    Single<AlbumEntity> request(int page, int pageSize, String galleryName, String culture);
}
