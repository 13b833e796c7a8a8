/*
 * Wraps a web content layout: a nested scroll root holding a progress bar and a nested scroll web
 * view. bind finds both children in order and either builds the binding or throws. getProgress and
 * the progressBar field return the same view.
 */
package app.peltavio.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.galvimex.coreui.views.TintedProgressBarNoPad;
import com.telefonica.nestedscrollwebview.NestedScrollWebView;
import androidx.viewbinding.ViewBinding;

public final class WebContentBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final TintedProgressBarNoPad progressBar;

  public final NestedScrollWebView webView;

  public WebContentBinding(NestedScrollView rootView,
      TintedProgressBarNoPad progressBar, NestedScrollWebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  /** The progress bar, as the live blog reads it. */
  public TintedProgressBarNoPad getProgress() {
    return progressBar;
  }

  /** Binds the webcontent layout; throws naming the first view not found. */
  public static WebContentBinding bind(View rootView) {
    // id tracks the lookup in progress, so the exception names the first child not found.
    int id = com.jalleria.R.id.progressBar;
    TintedProgressBarNoPad progressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (progressBar != null) {
      id = com.jalleria.R.id.webView;
      NestedScrollWebView webView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (webView != null) {
        // The root must be a NestedScrollView or this cast throws ClassCastException.
        return new WebContentBinding((NestedScrollView) rootView, progressBar, webView);
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
