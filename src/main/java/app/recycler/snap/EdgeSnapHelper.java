package app.recycler.snap;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps to the first or last child once the first or last adapter item is completely visible;
 * otherwise falls back to the default snap view.
 */
public final class EdgeSnapHelper extends PagerSnapHelper {

    @Override
    public final View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Any other layout manager, including null, skips both edge checks and goes straight to
        // the superclass.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                return linearLayoutManager.getChildAt(0);
            }

            // With no completely visible item, lastPosition is -1, which equals count - 1 only
            // when count is 0; in that case the last-child branch is still taken.
            int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int count = linearLayoutManager.getItemCount();

            if (lastPosition == count - 1) {
                return linearLayoutManager.getChildAt(linearLayoutManager.getChildCount() - 1);
            }
        }

        return super.findSnapView(layoutManager);
    }
}
