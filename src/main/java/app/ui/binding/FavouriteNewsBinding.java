/*
 * Declares a list item whose only view is a FavouriteNewsView, plus the MyNewsUi bound to it;
 * passing 0 to the superclass means it watches no observable fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalleria.coremedia.corevideo.views.FavouriteNewsView;

import app.news.ui.MyNewsUi;

public abstract class FavouriteNewsBinding extends ViewDataBinding {
    public MyNewsUi favouriteItem;
    public final FavouriteNewsView favouriteNews;

    public FavouriteNewsBinding(
            Object bindingComponent,
            View rootView,
            FavouriteNewsView mFavouriteNewsView) {
        super(bindingComponent, rootView, 0);
        this.favouriteNews = mFavouriteNewsView;
    }
}
