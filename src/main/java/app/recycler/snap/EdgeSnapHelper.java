package app.recycler.snap;

import android.view.View;

import androidx.recyclerview.widget.D_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps to the first or last child once the first or last adapter item is completely visible;
 * otherwise falls back to the default snap view.
 */
public final class EdgeSnapHelper extends D_2 {

    @Override
    public final View e(RecyclerView.n_2 layoutManager) {
        // Any other layout manager, including null, skips both edge checks and goes straight to
        // the superclass.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            View startView = linearLayoutManager.O0(0, linearLayoutManager.v(), true, false);
            if (startView != null && RecyclerView.n_2.G(startView) == 0) {
                return linearLayoutManager.u(0);
            }

            // When endView is null, lastPosition stays -1, which equals count - 1 only when count
            // is 0; in that case the last-child branch is still taken.
            View endView = linearLayoutManager.O0(linearLayoutManager.v() - 1, -1, true, false);
            int lastPosition = (endView != null) ? RecyclerView.n_2.G(endView) : -1;
            int count = linearLayoutManager.A();

            if (lastPosition == count - 1) {
                return linearLayoutManager.u(linearLayoutManager.v() - 1);
            }
        }

        return super.e(layoutManager);
    }
}
