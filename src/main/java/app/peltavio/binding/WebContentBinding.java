package app.peltavio.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.galvimex.coreui.views.TintedProgressBarNoPad;
import com.telefonica.nestedscrollwebview.NestedScrollWebView;

public final class WebContentBinding implements J0.a_2 {
  public final NestedScrollView rootView;

  public final TintedProgressBarNoPad progressBar;

  public final NestedScrollWebView webView;

  public WebContentBinding(NestedScrollView rootView,
      TintedProgressBarNoPad progressBar, NestedScrollWebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  /**
   * Returns the NestedScrollView root; progressBar and webView are reached only through their
   * fields.
   */
  @Override
  public final View b() {
    return rootView;
  }
}
