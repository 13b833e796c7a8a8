/*
 * Keeps a header's title TextView in step with a NotificationsMainItemUI view model. A long of
 * dirty bits links the methods: setVariable ORs in 0x1, invalidateAll overwrites it with 0x2,
 * hasPendingBindings tests it for nonzero, and executeBindings reads and zeroes it before writing.
 * Each of those methods touches the word inside synchronized (this), so a change made while a pass
 * runs is kept for the next one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.notifications.ui.NotificationsMainItemUI;
import com.jalleria.R;

/**
 * Binds the title of a NotificationsMainItemUI to the title view. The ImageView is mapped into the
 * base class but is never written here.
 */
public final class ArticleHeaderBinding extends AbstractTextBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1L, all bits set, so the binding counts as pending before any pass; the
     * constructor's invalidateAll then narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // The back-arrow view is found by this resource id rather than by a binding tag, and is
        // placed in slot 2.
        sViewsWithIds.put(R.id.menu_back_arrow, 2);
    }

    public ArticleHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots come back: 0 is the root ConstraintLayout, 1 the title, 2 the id-mapped
        // image.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private ArticleHeaderBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (ImageView) bindings[2], (TextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        title.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object,  int fieldId) {
        // Nothing bound here is observable, so a field-change callback never asks for a rebind.
        return false;    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 1 is accepted. Other ids return false, and a value that is not a
            // NotificationsMainItemUI fails the cast.
            case 1:
                mViewModel = (NotificationsMainItemUI) variable;
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(1);
                super.requestRebind();
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and resetting under one lock means a bit that setVariable sets after this
            // point stays for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String titleTitle = null;
        NotificationsMainItemUI viewModel = (NotificationsMainItemUI) mViewModel;

        // 0x3 covers both bits. Example: after construction the flags are 0x2, and 0x2 & 0x3 = 2,
        // so the title is written even before a view model arrives; with none set, titleTitle
        // stays null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    titleTitle = viewModel.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, titleTitle);
        }
    }
}
