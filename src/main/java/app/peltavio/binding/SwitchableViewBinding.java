/*
 * Holds a root view plus two role views. It is built either by the public constructor with a
 * caller-chosen viewType, or by bind for a layout with a description text and a "see more" button.
 * bind looks up the two texts and fails with a NullPointerException naming the id if one is
 * absent. The private constructor then fills linearLayout and button from the same views.
 */
package app.peltavio.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

public final class SwitchableViewBinding implements ViewBinding {
  // 0 when the root is a LinearLayout
  public final int viewType;

  public final View rootView;

  public final View linearLayout;

  public final View button;

  // viewType 1 (ExpandableText's video_details_overview): the description and its "see more" button
  public final TextView secondaryView;

  public final TextView seeMore;

  public SwitchableViewBinding(View rootView, View linearLayout,
      View button, int viewType) {
    this.viewType = viewType;
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.button = button;
    this.secondaryView = null;
    this.seeMore = null;
  }

  private SwitchableViewBinding(LinearLayout rootView, TextView secondaryView, TextView seeMore) {
    this.viewType = 1;
    this.rootView = rootView;
    // linearLayout is the root and button is seeMore, so code that reads the viewType 0 fields
    // still finds views.
    this.linearLayout = rootView;
    this.button = seeMore;
    this.secondaryView = secondaryView;
    this.seeMore = seeMore;
  }

  /** Binds video_details_overview merged into [rootView]; throws naming the first view not found. */
  public static SwitchableViewBinding bind(View rootView) {
    // id always holds the last id tried, so the exception names the view that was missing first.
    int id = com.jalleria.R.id.secondaryView;
    TextView secondaryView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (secondaryView != null) {
      id = com.jalleria.R.id.seeMore;
      TextView seeMore = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (seeMore != null) {
        return new SwitchableViewBinding((LinearLayout) rootView, secondaryView, seeMore);
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }

  @Override
  public final View getRoot() {
    int viewType = this.viewType;
    View rootView = this.rootView;
    // Types 0 and 1 cast the root to LinearLayout, so a viewType 0 binding built with another root
    // type throws ClassCastException here.
    switch (viewType) {
      case 0:
      case 1:
        return (LinearLayout) rootView;
      default:
        return rootView;
    }
  }
}
