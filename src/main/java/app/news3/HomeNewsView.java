/*
 * Joins the album, see-more, state and category callbacks into one interface that declares no
 * methods of its own.
 */
package app.news3;

import app.feed.mapper.StateListener;
import app.home2.AlbumActionHandler;
import app.home2.CategoryClickListener;
import app.ui.carousel.SeeMoreClickListener;

public interface HomeNewsView extends AlbumActionHandler, SeeMoreClickListener, StateListener, CategoryClickListener {
}
