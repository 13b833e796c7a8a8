package app.ui.insets;

import Q.I_2;
import Q.Y_2;
import Q.y_2;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerInsetsListener implements y_2 {
    public final ViewPager viewPager;

    // Reused on every call to collect the insets
    public final Rect insetsRect;

    public ViewPagerInsetsListener(final ViewPager viewPager) {
        this.viewPager = viewPager;
        this.insetsRect = new Rect();
    }

    @Override
    public Y_2 a(View v, Y_2 insets) {
        // Step 1: Let the pager apply the insets itself
        insets = I_2.h(v, insets);

        // Step 2: Nothing is left to dispatch if the insets are consumed already
        if (insets.a.m()) {
            return insets;
        }

        // Step 3: Dispatch the insets to every child and keep the smallest value of each side
        final Rect res = insetsRect;
        res.left = insets.b();
        res.top = insets.d();
        res.right = insets.c();
        res.bottom = insets.a();

        // Every child is given the same incoming insets, because insets is not reassigned inside
        // the loop.
        for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
            final Y_2 childInsets = I_2.b(viewPager.getChildAt(i), insets);
            // Values only go down. For example, a left of 24 with children returning 0 and 24
            // gives 0. With no children, the incoming values are kept.
            res.left = Math.min(childInsets.b(), res.left);
            res.top = Math.min(childInsets.d(), res.top);
            res.right = Math.min(childInsets.c(), res.right);
            res.bottom = Math.min(childInsets.a(), res.bottom);
        }

        // Step 4: Return the insets with the collected values
        return insets.f(res.left, res.top, res.right, res.bottom);
    }
}
