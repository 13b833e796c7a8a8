/*
 * Inflates a tab pager layout and wraps its ConstraintLayout root, a ViewPager2 and a tab layout
 * view. The two-argument inflate always inflates without attaching and checks the children in
 * order. It throws a NullPointerException that names the first missing id. The three-argument form
 * then adds the root to parent when asked.
 */
package app.peltavio.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.galvimex.coreui.views.tabs.JuventusTabLayoutView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.jalleria.R;

public final class TabPagerBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ViewPager2 pager;

  public final JuventusTabLayoutView tabLayout;

  public TabPagerBinding(ConstraintLayout rootView, ViewPager2 pager,
      JuventusTabLayoutView tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /** The comparison tab's results pager (MatchStatsComparisonView), added to [parent] when [attach]. */
  public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    TabPagerBinding binding = inflate(inflater, parent);
    if (attach) {
      // The root is added only after the lookups succeed, so a failed lookup never leaves a
      // half-bound view in parent.
      parent.addView(binding.rootView);
    }
    return binding;
  }

  public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing false keeps inflate returning the new root, and parent only supplies the layout
    // params.
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    // Look up the required children; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of the block with id holding that view's id; only success
    // returns inside it.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(root, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      JuventusTabLayoutView tabLayout = (JuventusTabLayoutView) ViewBindings.findChildViewById(root, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new TabPagerBinding((ConstraintLayout) root, pager, tabLayout);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
