/*
 * Declares the shared data-binding base for the video controls layout: eight view fields and a
 * MultiViewModel that subclasses store in setViewModel and read when they bind. The static inflate
 * and bind methods hand the work to ViewDataBinding with R.layout.video_controls and cast the
 * result to this type. The overloads without a component argument pass null.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.ui.BackAwareConstraintLayout;
import com.renrovo.divamobilelib.ui.MultiViewModel;

public abstract class VideoControlsBinding extends ViewDataBinding {
  public final BackAwareConstraintLayout rootLayout;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final FrameLayout firstContainer;

  public final FrameLayout thirdContainer;

  public final ImageButton closeButton;

  public final FrameLayout secondContainer;

  public final FrameLayout fourthContainer;

  /**
   * Protected so subclasses can set it in setViewModel and read it in executeBindings;
   * getViewModel returns null until a model is set.
   */
  protected MultiViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields a subclass watches; both subclasses here
   * pass 2, one for each LiveData they register.
   */
  public VideoControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BackAwareConstraintLayout rootLayout, ImageView firstImage, ImageView secondImage,
      FrameLayout firstContainer, FrameLayout thirdContainer, ImageButton closeButton,
      FrameLayout secondContainer, FrameLayout fourthContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstContainer = firstContainer;
    this.thirdContainer = thirdContainer;
    this.closeButton = closeButton;
    this.secondContainer = secondContainer;
    this.fourthContainer = fourthContainer;
  }

  /**
   * Subclasses store the model, mark it dirty and request a rebind, so views change on the next
   * binding pass, not during this call.
   */
  public abstract void setViewModel(MultiViewModel viewModel);

  public MultiViewModel getViewModel() {
    return mViewModel;
  }

  public static VideoControlsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  public static VideoControlsBinding inflate(LayoutInflater inflater, Object component) {
    // With no parent and attach false, the returned root is not attached anywhere, and the caller
    // must add it.
    return (VideoControlsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.video_controls, null, false, component);
  }

  public static VideoControlsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static VideoControlsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (VideoControlsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.video_controls, root, attachToRoot, component);
  }

  public static VideoControlsBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static VideoControlsBinding bind(View view, Object component) {
    // Wraps a view already inflated from video_controls, so it creates no new views.
    return (VideoControlsBinding) ViewDataBinding.bind(component, view, R.layout.video_controls);
  }
}
