/*
 * Binds a web view and its progress bar from a layout that is inflated straight into a
 * caller-supplied parent. The parent itself therefore becomes the binding's root.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.DivaResourceIds;
import com.renrovo.divamobilelib.ui.ExtendedWebView;

/**
 * Unlike the player bindings, the root is a plain View because it is whatever parent the layout
 * was inflated into.
 */
public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ExtendedWebView webView;

  @NonNull
  public final ProgressBar progressBar;

  private WebViewBinding(@NonNull View rootView, @NonNull ExtendedWebView webView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.webView = webView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only one inflate overload exists, since the layout must be attached to a parent to be bound.
   */
  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here with a clear
    // message before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this overload attaches the inflated content to parent, so the children
    // end up directly under parent.
    inflater.inflate(DivaResourceIds.IntegerGroup.webViewLayout, parent);
    // Binds against parent rather than the inflated view, because the children to look up now live
    // under the parent.
    return bind(parent);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = DivaResourceIds.StringGroup.webView;
      ExtendedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No cast is needed, because the root is kept as a plain View.
      return new WebViewBinding(rootView, webView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
