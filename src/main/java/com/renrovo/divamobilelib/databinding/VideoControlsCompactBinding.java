/*
 * Binds the compact variant of the video controls. It watches two LiveData Boolean values from the
 * view model: whether the multiview is visible and whether it is transitioning. setViewModel,
 * invalidateAll and the LiveData callbacks record changes as bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits and recomputes only the groups they
 * touch. Transitioning drives the two images; multiview visibility drives the first container's
 * offset and the close button.
 */
package com.renrovo.divamobilelib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.renrovo.divacorelib.domain.multiview.MultiviewInstanceManager;
import com.renrovo.divacorelib.domain.multiview.MultiviewSession;
import com.renrovo.divamobilelib.BR;
import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.ui.BackAwareConstraintLayout;
import com.renrovo.divamobilelib.ui.MultiViewModel;
import androidx.lifecycle.MutableLiveData;

public class VideoControlsCompactBinding extends VideoControlsBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps view IDs to slots of the bindings array for views found by ID rather than by tag; here
	 * these are slots 5 to 7, the second, fourth and third containers.
	 */
	private static final SparseIntArray sViewsWithIds;
	/**
	 * Every read and write happens under synchronized(this), so marking bits and taking them in a
	 * binding pass cannot interleave.
	 */
	private long mDirtyFlags;

	public VideoControlsCompactBinding(DataBindingComponent bindingComponent, View root) {
		// mapBindings walks the tree under root and fills an eight-slot array, which the private
		// constructor casts slot by slot to the view fields.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}

	private VideoControlsCompactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 2,
				(BackAwareConstraintLayout) bindings[0],
				(ImageView) bindings[2],
				(ImageView) bindings[3],
				(FrameLayout) bindings[1],
				(FrameLayout) bindings[7],
				(ImageButton) bindings[4],
				(FrameLayout) bindings[5],
				(FrameLayout) bindings[6]
		);
		// All bits set; invalidateAll below then replaces this with 8, so the first pass
		// recomputes both groups.
		this.mDirtyFlags = -1L;
		// Slots 0 to 4 are located by tag, so only these five views have their tags cleared; the
		// three containers come from sViewsWithIds.
		this.rootLayout.setTag(null);
		this.firstImage.setTag(null);
		this.secondImage.setTag(null);
		this.firstContainer.setTag(null);
		this.closeButton.setTag(null);
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the index given to updateLiveDataRegistration: 0 for multiview
		// visibility, 1 for transitioning.
		switch (localFieldId) {
			case 0:
				return this.onFirstFlagChanged((MutableLiveData<Boolean>) object, fieldId);
			case 1:
				return this.onSecondFlagChanged((MutableLiveData<Boolean>) object, fieldId);
			default:
				return false;
		}
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		// Taking and zeroing the flags under the lock means a change marked while this pass runs
		// stays set for the next pass.
		synchronized(this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		MultiViewModel multiViewModel = this.mViewModel;

		float dimenFirstContainer = 0f;
		int visibilityCloseButton = 0;
		int visibilityImages = 0;

		// Bits 0 and 1 mark changes of the observed LiveData fields, bit 2 a new view model and bit 3 a full rebind.
		if ( ( (dirtyFlags & 0xfL) != 0) ) {
			// 0xe covers bits 2, 4 and 8. For example, dirty flags of 2 (transitioning changed)
			// give 2 & 0xe = 2, so this group is recomputed, while 2 & 0xd = 0 skips the
			// visibility group.
			if ((dirtyFlags & 0xeL) != 0) {
				boolean isTransitioning;
				Boolean transitioningValue = null;
				LiveData<Boolean> transitioning = null;
				MultiviewInstanceManager<MultiviewSession> multiView = null;
				if ( multiViewModel != null ) {
					multiView = multiViewModel.getMultiView();
				}
				if (multiView != null ) {
					transitioning = multiView.getTransitioning();
				}
				// Points observation slot 1 at the current transitioning LiveData; null, as when
				// there is no view model, clears the slot.
				this.updateLiveDataRegistration(1, transitioning);
				if ( transitioning != null ) {
					transitioningValue = transitioning.getValue();
				}
				// safeUnbox yields false for null, so without a model or value both images are
				// hidden (8 is View.GONE, 0 is View.VISIBLE).
				isTransitioning = ViewDataBinding.safeUnbox(transitioningValue);
				if ( (dirtyFlags & 0xeL) != 0L ) {
					dirtyFlags |= isTransitioning ? 512L : 256L;
				}
				visibilityImages = isTransitioning ? 0 : 8;
			}

			// 0xd covers bits 1, 4 and 8: multiview visibility changed, new view model, or full
			// rebind.
			if ( (dirtyFlags & 0xdL) != 0L ) {
				boolean isMultiViewVisible;
				Boolean multiViewVisibleValue = null;
				LiveData<Boolean> multiViewVisible = null;
				if ( multiViewModel != null ) {
					multiViewVisible = multiViewModel.getMultiViewVisible();
				}
				this.updateLiveDataRegistration(0, multiViewVisible);
				if ( multiViewVisible != null ) {
					multiViewVisibleValue = multiViewVisible.getValue();
				}
				isMultiViewVisible = ViewDataBinding.safeUnbox(multiViewVisibleValue);
				if ( (dirtyFlags & 0xdL) != 0L ) {
					dirtyFlags |= isMultiViewVisible ? 160L : 80L;
				}
				// If the multiview is visible, the offset is controls_offset_multiview in pixels
				// and the close button becomes VISIBLE; otherwise the offset is controls_offset
				// and the button becomes GONE.
				dimenFirstContainer = this.firstContainer.getResources().getDimension(isMultiViewVisible ? R.dimen.controls_offset_multiview : R.dimen.controls_offset);
				visibilityCloseButton = isMultiViewVisible ? 0 : 8;
			}
		}

		// Views are written only when their group was recomputed; otherwise the zero defaults
		// above would be applied.
		if ((dirtyFlags & 0xeL) != 0) {
			this.firstImage.setVisibility(visibilityImages);
			this.secondImage.setVisibility(visibilityImages);
		}

		if ((dirtyFlags & 0xdL) != 0L) {
			bindingadapters.DimensionBindings.setDimension(this.firstContainer, dimenFirstContainer);
			this.closeButton.setVisibility(visibilityCloseButton);
		}
	}

	@Override
	public boolean setVariable(int variableId, Object object) {
		boolean set = true;
		// Returns false for any variable other than viewModel, so the caller knows it was not
		// taken; the object must be a MultiViewModel or null.
		if (BR.viewModel == variableId) {
			this.setViewModel((MultiViewModel) object);
		} else {
			set = false;
		}

		return set;
	}

	@Override
	public void setViewModel(MultiViewModel viewModel) {
		this.mViewModel = viewModel;
		synchronized(this) {
			this.mDirtyFlags |= 4L;
		}

		// notifyPropertyChanged tells this binding's listeners that viewModel changed;
		// requestRebind schedules executeBindings to apply bit 4.
		this.notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		// True while any bit is waiting for a binding pass.
		synchronized(this) {
			return this.mDirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			this.mDirtyFlags = 8L;
		}
		requestRebind();
	}

	private boolean onFirstFlagChanged(MutableLiveData<Boolean> liveData, int fieldId) {
		// LiveData changes arrive with BR._all; returning true makes the base class request a
		// rebind, and other field IDs are ignored.
		if ( fieldId == BR._all ) {
			synchronized ( this ) {
				mDirtyFlags |= 1L;
			}
			return true;
		}
		return false;
	}

	private boolean onSecondFlagChanged(MutableLiveData<Boolean> liveData, int fieldId) {
		if ( fieldId == BR._all ) {
			synchronized ( this ) {
				mDirtyFlags |= 2L;
			}
			return true;
		}
		return false;
	}

	static {
		// Slot numbers here must match the casts in the private constructor: 5 is secondContainer,
		// 6 fourthContainer, 7 thirdContainer.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.second_container, 5);
		sViewsWithIds.put(R.id.fourth_container, 6);
		sViewsWithIds.put(R.id.third_container, 7);
	}
}
