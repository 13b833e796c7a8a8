package app.ui.insets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager viewPager;

    // Reused on every call to collect the insets
    public final Rect insetsRect;

    public ViewPagerInsetsListener(final ViewPager viewPager) {
        this.viewPager = viewPager;
        this.insetsRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Step 1: Let the pager apply the insets itself
        insets = ViewCompat.onApplyWindowInsets(v, insets);

        // Step 2: Nothing is left to dispatch if the insets are consumed already
        if (insets.isConsumed()) {
            return insets;
        }

        // Step 3: Dispatch the insets to every child and keep the smallest value of each side
        final Rect res = insetsRect;
        res.left = insets.getSystemWindowInsetLeft();
        res.top = insets.getSystemWindowInsetTop();
        res.right = insets.getSystemWindowInsetRight();
        res.bottom = insets.getSystemWindowInsetBottom();

        // Every child is given the same incoming insets, because insets is not reassigned inside
        // the loop.
        for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
            final WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(viewPager.getChildAt(i), insets);
            // Values only go down. For example, a left of 24 with children returning 0 and 24
            // gives 0. With no children, the incoming values are kept.
            res.left = Math.min(childInsets.getSystemWindowInsetLeft(), res.left);
            res.top = Math.min(childInsets.getSystemWindowInsetTop(), res.top);
            res.right = Math.min(childInsets.getSystemWindowInsetRight(), res.right);
            res.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), res.bottom);
        }

        // Step 4: Return the insets with the collected values
        return insets.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom);
    }
}
