/*
 * Fills the landscape news pager layout from a NewsHorizontalPagerLandUI. setVariable stores the
 * item, marks it dirty and requests a rebind. executeBindings later copies the item's title into
 * the TextView and its stories into NewsLandView. dirtyFlags is shared state between the two and
 * is guarded by synchronizing on the binding, so a change made while a rebind is running is kept
 * for the next pass.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.news.ui.ContentItem;
import app.news.ui.NewsHorizontalPagerLandUI;

import com.jalleria.coremedia.corenews.views.NewsLandView;

import java.util.List;
import com.jalleria.R;

public final class NewsLandBindingImpl extends NewsLandBinding {
    /**
     * Maps view ids to slots in the bindings array: the see-more button goes to slot 3 and the
     * container to slot 4. Views not listed here are found through their layout tags instead.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    // bit 1: variable changed, bit 2: everything invalidated
    public long dirtyFlags = -1L;

    static {
        VIEWS_WITH_IDS.put(R.id.search_see_more, 3);
        VIEWS_WITH_IDS.put(2131427559, 4);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2;
        }

        requestRebind();
    }

    public NewsLandBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Five slots: 0 is the root, 1 the title, 2 NewsLandView, 3 the button and 4 the
        // container.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, VIEWS_WITH_IDS));
    }

    private NewsLandBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (TextView) bindings[1],
                (LinearLayout) bindings[4],
                (NewsLandView) bindings[2],
                (Button) bindings[3]);
        // Clears the tags on the tag-located views, meaning the title, root and pager. The
        // id-located button and container are left untouched.
        this.title.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.newsLand.setTag(null);
        setRootTag(view);
        // Setting both flags here makes the first executeBindings push the current item, or nulls
        // while none is set, into the views.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so no field change asks for a
        // rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        long arr;
        synchronized(this) {
            // The flags are read and reset in one locked step; a setVariable made after this point
            // sets bits again and causes another pass.
            arr = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String title = null;
        List<ContentItem> list = null;

        NewsHorizontalPagerLandUI ui = this.item;
        // Mask 3 covers both bits. The starting value of -1 and the value 2 from invalidateAll
        // both pass, and so does 1 from setVariable.
        if((arr & 3) != 0 && ui != null) {
            title = ui.getTitle();
            list = ui.getStories();
        }

        // A null item still reaches this branch, which clears the title text and passes a null
        // story list to NewsLandView.
        if((arr & 3) != 0) {
            TextViewBindingAdapter.setText(this.title, title);

            this.newsLand.setItem(list);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        boolean ret;
        // Only variable id 1 is accepted, and any other id returns false without touching the
        // item.
        if(1 == variableId) {
            this.item = ((NewsHorizontalPagerLandUI)obj);
            synchronized(this) {
                // The item is stored before the flag is set, so the rebind triggered by that flag
                // reads the new item.
                this.dirtyFlags |= 1;
            }

            this.notifyPropertyChanged(1);
            // Schedules executeBindings rather than running it here, so several setVariable calls
            // before the next frame lead to one pass.
            super.requestRebind();
            ret = true;
        }
        else {
            ret = false;
        }

        return ret;
    }
}
