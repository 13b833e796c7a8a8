/*
 * Binds the wide variant of the video controls, with the same dirty-bit scheme as
 * VideoControlsCompactBinding but more views driven. Multiview visibility sets the offset of all
 * four containers and shows or hides the close button. Transitioning shows or hides both images.
 * All eight views are located by tag, and the constructor clears every tag before the first full
 * rebind.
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

public class VideoControlsWideBinding extends VideoControlsBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Null, so no view is found by ID; all eight slots come from tags, which the constructor
	 * clears below.
	 */
	private static final SparseIntArray sViewsWithIds = null;
	/**
	 * The initializer runs after the super constructor; the constructor's invalidateAll then
	 * replaces -1 with 8.
	 */
	private long mDirtyFlags = -1L;

	public VideoControlsWideBinding(DataBindingComponent bindingComponent, View root) {
		// mapBindings fills eight slots, which the private constructor casts to the view fields.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}

	private VideoControlsWideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots differ from the compact layout: containers occupy 1 to 4, the images 5 and 6, and
		// the close button 7.
		super(bindingComponent, root, 2,
				 (BackAwareConstraintLayout) bindings[0],
				 (ImageView) bindings[5],
				 (ImageView) bindings[6],
				 (FrameLayout) bindings[1],
				 (FrameLayout) bindings[4],
				 (ImageButton) bindings[7],
				 (FrameLayout) bindings[2],
				 (FrameLayout) bindings[3]
		);
		this.rootLayout.setTag((Object)null);
		this.firstImage.setTag((Object)null);
		this.secondImage.setTag((Object)null);
		this.firstContainer.setTag((Object)null);
		this.thirdContainer.setTag((Object)null);
		this.closeButton.setTag((Object)null);
		this.secondContainer.setTag((Object)null);
		this.fourthContainer.setTag((Object)null);
		setRootTag(root);
		// Sets bit 8 and requests the first pass, which recomputes both groups.
		this.invalidateAll();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			// localFieldId 0 is multiview visibility and 1 is transitioning, matching the
			// updateLiveDataRegistration calls below.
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
		synchronized(this) {
			// Taking and zeroing the flags under the lock keeps a change marked during this pass
			// for the next pass.
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		MultiViewModel multiViewModel = this.mViewModel;

		float dimenSecondContainer = 0f;
		float dimenThirdContainer = 0f;
		float dimenFirstContainer = 0f;
		float dimenFourthContainer = 0f;
		int visibilityCloseButton = 0;
		int visibilityImages = 0;

		// Bits 0 and 1 mark changes of the observed LiveData fields, bit 2 a new view model and bit 3 a full rebind.
		if ( ( (dirtyFlags & 0xfL) != 0) ) {
			// For example, dirty flags of 4 (new view model) give 4 & 0xe = 4 and 4 & 0xd = 4, so
			// both groups are recomputed.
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
				// Points observation slot 1 at the current transitioning LiveData; null clears it.
				this.updateLiveDataRegistration(1, transitioning);
				if ( transitioning != null ) {
					transitioningValue = transitioning.getValue();
				}
				// safeUnbox yields false for null, so without a model or value both images are set
				// to 8 (View.GONE).
				isTransitioning = ViewDataBinding.safeUnbox(transitioningValue);
				if ( (dirtyFlags & 0xeL) != 0L ) {
					dirtyFlags |= isTransitioning ? 2048L : 1024L;
				}
				visibilityImages = isTransitioning ? 0 : 8;
			}

			if ( (dirtyFlags & 0xdL) != 0L ) {
				boolean isMultiViewVisible;
				Boolean multiViewVisibleValue = null;
				LiveData<Boolean> multiViewVisible = null;
				if ( multiViewModel != null ) {
					multiViewVisible = multiViewModel.getMultiViewVisible();
				}
				// Points observation slot 0 at the current multiview-visibility LiveData; null
				// clears it.
				this.updateLiveDataRegistration(0, multiViewVisible);
				if ( multiViewVisible != null ) {
					multiViewVisibleValue = multiViewVisible.getValue();
				}
				isMultiViewVisible = ViewDataBinding.safeUnbox(multiViewVisibleValue);
				if ( (dirtyFlags & 0xdL) != 0L ) {
					dirtyFlags |= isMultiViewVisible ? 41632L : 20816L;
				}
				// All four containers take the same offset, controls_offset_multiview when the
				// multiview is visible and controls_offset otherwise, in pixels.
				dimenFirstContainer = this.firstContainer.getResources().getDimension(isMultiViewVisible ? R.dimen.controls_offset_multiview : R.dimen.controls_offset);
				dimenFourthContainer = this.fourthContainer.getResources().getDimension(isMultiViewVisible ? R.dimen.controls_offset_multiview : R.dimen.controls_offset);
				// 0 is View.VISIBLE and 8 is View.GONE, so the close button shows only while the
				// multiview is visible.
				visibilityCloseButton = isMultiViewVisible ? 0 : 8;
				dimenSecondContainer = this.secondContainer.getResources().getDimension(isMultiViewVisible ? R.dimen.controls_offset_multiview : R.dimen.controls_offset);
				dimenThirdContainer = this.thirdContainer.getResources().getDimension(isMultiViewVisible ? R.dimen.controls_offset_multiview : R.dimen.controls_offset);
			}
		}

		// Writes are skipped unless their group was recomputed; otherwise the zero defaults above
		// would be applied.
		if ((dirtyFlags & 0xeL) != 0) {
			this.firstImage.setVisibility(visibilityImages);
			this.secondImage.setVisibility(visibilityImages);
		}

		if ((dirtyFlags & 0xdL) != 0L) {
			bindingadapters.DimensionBindings.setDimension(this.firstContainer, dimenFirstContainer);
			bindingadapters.DimensionBindings.setDimension(this.thirdContainer, dimenThirdContainer);
			this.closeButton.setVisibility(visibilityCloseButton);
			bindingadapters.DimensionBindings.setDimension(this.secondContainer, dimenSecondContainer);
			bindingadapters.DimensionBindings.setDimension(this.fourthContainer, dimenFourthContainer);
		}
	}

	@Override
	public boolean setVariable(int variableId, Object object) {
		boolean set = true;
		// Returns false for any variable other than viewModel; the object must be a MultiViewModel
		// or null.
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

		// Notifies this binding's listeners of the new model, then schedules executeBindings to
		// apply bit 4.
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
		// rebind.
		if ( fieldId == BR._all ) {
			synchronized ( this ) {
				mDirtyFlags |= 1L;
			}
			return true;
		}
		return false;
	}

	private boolean onSecondFlagChanged(MutableLiveData<Boolean> liveData, int fieldId) {
		// Bit 2 marks the transitioning LiveData as changed, so only the image group is recomputed
		// on the next pass.
		if ( fieldId == BR._all ) {
			synchronized ( this ) {
				mDirtyFlags |= 2L;
			}
			return true;
		}
		return false;
	}
}
