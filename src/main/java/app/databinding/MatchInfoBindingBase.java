/*
 * Holds the views of the match information row and the current model, assigning each view once
 * from the constructor arguments so subclasses can write to them during a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.calendar.ui.CalendarMatchInfoUI;

public abstract class MatchInfoBindingBase extends ViewDataBinding {
    public final ImageView awayLogo;
    public final TextView broadcastText;
    public final TextView competitionText;
    public final ImageView homeLogo;
    public final TextView labelText;
    /**
     * Declared as a plain View because only its visibility is set.
     */
    public final View liveIndicator;
    public final TextView liveTimeText;
    public final TextView statusText;
    public final TextView timeText;
    public final TextView venueText;
    /**
     * Written by setVariable and read by executeBindings; it may be null, which renders empty
     * texts.
     */
    public CalendarMatchInfoUI matchInfo;

    public MatchInfoBindingBase(Object _bindingComponent, View _root, TextView labelTextView, TextView timeTextView, View liveIndicatorView,
            ImageView homeLogoView, ImageView awayLogoView, TextView statusTextView,
            TextView liveTimeTextView, TextView venueTextView, TextView competitionTextView,
            TextView broadcastTextView) {

        // Zero local observable fields are registered, so field-change callbacks never fire for
        // this binding.
        super(_bindingComponent, _root, 0);

        this.labelText = labelTextView;
        this.timeText = timeTextView;
        this.liveIndicator = liveIndicatorView;
        this.homeLogo = homeLogoView;
        this.awayLogo = awayLogoView;
        this.statusText = statusTextView;
        this.liveTimeText = liveTimeTextView;
        this.venueText = venueTextView;
        this.competitionText = competitionTextView;
        this.broadcastText = broadcastTextView;
    }
}
