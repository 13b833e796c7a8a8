/*
 * Inflates layout IntegerGroup.integerG and returns its root typed as ChapterElementView. Both
 * inflate overloads end in bind, which only null-checks and casts the root; the binding keeps no
 * references to child views.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrovo.divamobilelib.ui.ChapterElementView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a single chapter element view.
 */
public final class ChapterElementBinding implements ViewBinding {
  private final ChapterElementView rootView;

  private ChapterElementBinding(@NonNull ChapterElementView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ChapterElementView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChapterElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerG, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterElementBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other view type fails here with ClassCastException.
    return new ChapterElementBinding((ChapterElementView) rootView);
  }
}
