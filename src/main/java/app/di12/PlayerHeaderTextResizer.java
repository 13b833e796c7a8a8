/*
 * Runnable that sets the text size of the header's full-name label, read from the header's
 * binding. It uses one dimension resource when the text spans several lines and another when it
 * spans one. It depends on layout having happened, because getLineCount reports 0 before that and
 * would select the single-line size.
 */
package app.di12;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jalleria.teams.views.details.PlayerHeaderView;

public final class PlayerHeaderTextResizer implements Runnable {

    public final PlayerHeaderView headerView;
    public View view;

    public PlayerHeaderTextResizer(TextView fullName, PlayerHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void run() {
        TextView fullName = headerView.getBinding().label1;
        // a different dimension is used once the name wraps onto more than one line
        if (fullName.getLineCount() > 1) {
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid a second scaling.
            fullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fullName.getResources().getDimension(2131166022));
        } else {
            fullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fullName.getResources().getDimension(2131166021));
        }
    }
}
