/*
 * Binds one MyNewsUi to a FavouriteNewsView that is the layout's root. The item arrives through
 * setVariable, which sets dirty bit 1 and requests a rebind; executeBindings then takes and clears
 * the flags under the lock and hands the item to the view.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalleria.coremedia.corevideo.views.FavouriteNewsView;

import app.news.ui.MyNewsUi;

public final class FavouriteNewsBindingImpl extends FavouriteNewsBinding {
    public long mDirtyFlags;

    /**
     * This constructor only stores the view; it leaves mDirtyFlags at 0 and requests no rebind, so
     * nothing is bound until setVariable or invalidateAll is called.
     */
    public FavouriteNewsBindingImpl(Object bindingComponent, View rootView, FavouriteNewsView favouriteNewsView) {
        super(bindingComponent, rootView, favouriteNewsView);
    }

    /** What the module's mapper builds for home_favorite_news_list_item (the favourites carousel is the root). */
    public FavouriteNewsBindingImpl(DataBindingComponent paramSource, View view) {
        // mapBindings is asked for one slot, and slot 0 is the root, which must be a
        // FavouriteNewsView for the cast to succeed.
        this(paramSource, view, (FavouriteNewsView) ViewDataBinding.mapBindings(paramSource, view, 1, null, null)[0]);
        // maps the views, marks every binding dirty and requests a full rebind
        this.mDirtyFlags = -1L;
        this.favouriteNews.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MyNewsUi item = this.favouriteItem;
        // Bit 1 or bit 2 pushes the current item, null included, into the view.
        if((dirtyFlags & 3L) != 0L) {
            this.favouriteNews.setItem(item);
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object data) {
        if(1 == variableId) {
            this.favouriteItem = (MyNewsUi)data;
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            this.notifyPropertyChanged(1);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
