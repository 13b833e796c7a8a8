/*
 * A view binding that keeps only the inflated root of the calendar container. Instances come only
 * from inflate, since the constructor is private.
 */
package com.jalleria.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalleria.calendar.R;
import androidx.viewbinding.ViewBinding;

/** The calendar screen's container (layout calendar_container: loader, error with its retry, the content). */
public final class CalendarContainerBinding implements ViewBinding {
  @NonNull private final View rootView;

  private CalendarContainerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarContainerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand returns this layout's root instead
    // of the parent.
    View root = inflater.inflate(R.layout.calendar_container, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return new CalendarContainerBinding(root);
  }
}
