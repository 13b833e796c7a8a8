/*
 * Fills the horizontal news pager layout from a NewsHorizontalPagerUI. setVariable stores the item
 * and marks it dirty. executeBindings then sets the title text and hands the whole item to
 * NewsPagerView. dirtyFlags is guarded by synchronizing on the binding, and the order is the same
 * as in the landscape binding except that the item goes to the pager whole rather than as a story
 * list.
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
import app.news.ui.NewsHorizontalPagerUI;

import com.jalleria.coremedia.corenews.views.NewsPagerView;
import com.jalleria.R;

public final class NewsPagerBindingImpl extends NewsPagerBinding {
    /**
     * Slot 3 holds the see-more button and slot 4 the container, both found by id. The other views
     * are located by tag.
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
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2;
        }

        requestRebind();
    }

    public NewsPagerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Five slots: 0 is the root, 1 the title, 2 NewsPagerView, 3 the button and 4 the
        // container.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, VIEWS_WITH_IDS));
    }

    private NewsPagerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (TextView) bindings[1],
           (LinearLayout) bindings[4],
            (NewsPagerView) bindings[2],
            (Button) bindings[3]);
        // Clears the tags on the title, root and pager, which were found through those tags.
        this.title.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.newsPager.setTag(null);
        setRootTag(view);
        // Makes the first pass run even with no item set, which clears the title and passes null
        // to the pager.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long arr;
        synchronized(this) {
            arr = this.dirtyFlags;
            // Reading and resetting the flags inside the lock means a concurrent setVariable is
            // seen by the next pass rather than lost.
            this.dirtyFlags = 0;
        }

        String title = null;

        NewsHorizontalPagerUI item = this.item;
        // The title is read only from a non-null item, and otherwise it stays null.
        if((arr & 3) != 0 && item != null) {
            title = item.getTitle();
        }

        if((arr & 3) != 0) {
            TextViewBindingAdapter.setText(this.title, title);

            // The whole item, possibly null, is passed to the pager, which is unlike the landscape
            // binding that passes only the stories.
            this.newsPager.setItem(item);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        boolean ret;
        // Any variable id other than 1 is rejected with false.
        if(1 == variableId) {
            this.item = ((NewsHorizontalPagerUI)obj);
            synchronized(this) {
                // Marks only the variable bit. Combined with mask 3, this is enough to trigger the
                // next executeBindings.
                this.dirtyFlags |= 1;
            }

            this.notifyPropertyChanged(1);
            super.requestRebind();
            ret = true;
        }
        else {
            ret = false;
        }

        return ret;
    }
}
