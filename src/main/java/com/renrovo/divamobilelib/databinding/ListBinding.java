/*
 * Binds the list layout by inflating it into a required parent and then binding against that
 * parent, so getRoot returns the parent. bind finds a back button, two dividers, a ListView and a
 * SafeAreaView by id, in that order. It throws with the first missing id's name; otherwise the
 * fields are set once and never change.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.ui.SafeAreaView;

public final class ListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SafeAreaView safeArea;

  private ListBinding(@NonNull View rootView, @NonNull ImageButton backButton,
      @NonNull View firstDivider, @NonNull View secondDivider, @NonNull ListView listView,
      @NonNull SafeAreaView safeArea) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.listView = listView;
    this.safeArea = safeArea;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so a null parent is rejected here with the message "parent"
    // before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate call attaches the list views to it and returns the
    // parent. bind is therefore given parent as the root.
    inflater.inflate(R.layout.list, parent);
    return bind(parent);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup jumps to the throw below, so only the first absent view in this order is
    // reported.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.safeArea;
      SafeAreaView safeArea = ViewBindings.findChildViewById(rootView, id);
      if (safeArea == null) {
        break missingId;
      }

      // No cast is needed: the root stays a plain View, so any parent type works.
      return new ListBinding(rootView, backButton, firstDivider, secondDivider, listView, safeArea);
    }
    // Converts the missing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
