/*
 * Holds typed references to a title, a description and a RecyclerView in the recycler layout.
 * inflate creates the layout and passes its root to bind, which finds the three children in that
 * order and throws, naming the first one missing. Two getters expose the title and description
 * under end-of-play names.
 */
package com.renrovo.divamobilelib.databinding;

import com.renrovo.divamobilelib.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.components.FontTextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class RecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView descriptionText;

  @NonNull
  public final RecyclerView listView;

  // A row's title and subtitle under the names the end board reads them by.
  @NonNull public FontTextView getDivaEopListTitle() { return titleText; }
  @NonNull public FontTextView getDivaEopListSubtitle() { return descriptionText; }

  private RecyclerLayoutBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull FontTextView titleText,
      @NonNull FontTextView descriptionText,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.listView = listView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate followed by a manual addView; passing attachToParent true with a null
    // parent throws.
    View root = inflater.inflate(DivaResourceIds.IntegerGroup.recyclerLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerLayoutBinding bind(@NonNull View rootView) {
    // The first child view that cannot be found is reported by its resource name.
    int id = DivaResourceIds.StringGroup.recyclerTitleText;
    // titleText comes from the recyclerTitleText id, a different id from the cardTitleText that
    // ItemCardBinding uses for its own titleText.
    missingId: {
      FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // If descriptionText is missing, id has just been set to the descriptionText id, so the
      // error names it even though the title was found.
      id = DivaResourceIds.StringGroup.descriptionText;
      FontTextView descriptionText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.listView;
      RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root is cast only here, after the three lookups, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException rather than as the missing-view error.
      return new RecyclerLayoutBinding((ConstraintLayout) rootView, titleText, descriptionText,
          listView);
    }

    throw new NullPointerException("Missing required view with ID: "
    .concat(rootView.getResources().getResourceName(id)));
  }
}
