/*
 * Fills a ViewGroup supplied by the caller from the list_panel layout and binds the title,
 * subtitle, list, progress bar, container, safe area and footer found inside it. Unlike the other
 * inflate paths, the layout's views go straight into parent, and parent itself becomes the
 * binding's root, which is why rootView is typed only as View. There is no one-argument inflate,
 * since a parent is always required.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.components.FontTextView;
import com.renrovo.divamobilelib.ui.SafeAreaView;

public final class ListPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final FontTextView subtitle;

  @NonNull
  public final ListView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SafeAreaView safeArea;

  @NonNull
  public final LinearLayout footer;

  private ListPanelBinding(@NonNull View rootView, @NonNull FontTextView title,
      @NonNull FontTextView subtitle, @NonNull ListView list, @NonNull ProgressBar progress,
      @NonNull FrameLayout container, @NonNull SafeAreaView safeArea,
      @NonNull LinearLayout footer) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.list = list;
    this.progress = progress;
    this.container = container;
    this.safeArea = safeArea;
    this.footer = footer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so this check turns a null parent into a
    // NullPointerException named parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument call attaches the inflated views to parent. Its
    // return value is not needed because bind is given parent directly.
    inflater.inflate(R.layout.list_panel, parent);
    return bind(parent);
  }

  @NonNull
  public static ListPanelBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // Lookups search all of parent's children, including any views it held before inflate, not
    // only the ones just added.
    missingId: {
      id = R.id.list_title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.list_subtitle;
      FontTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.list_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.safe_area;
      SafeAreaView safeArea = ViewBindings.findChildViewById(rootView, id);
      if (safeArea == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new ListPanelBinding(rootView, title, subtitle, list, progress, container, safeArea,
          footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
