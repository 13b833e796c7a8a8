/*
 * Fills a match information row from one CalendarMatchInfoUI: status, date, time, venue and
 * competition texts, two team logos, a live indicator and an optional button label. Views are
 * located once by mapBindings in the constructors. setVariable stores the model and requests a
 * rebind, and executeBindings, run later by the binding framework, writes every view in one pass
 * when bit 1 (new model) or bit 2 (full refresh) is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import app.calendar.ui.CalendarMatchInfoUI;
import app.match.detail.HomeButtonInfo;
import app.lansavia.BindingAdapters;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.jalleria.R;

public final class MatchInfoBinding extends MatchInfoBindingBase {

    /**
     * Passed to mapBindings as the id-to-slot table; it registers one id against slot 12 of the 13
     * slots.
     */
    public static final SparseIntArray viewIdIndexMap;
    public final TextView dateText;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndexMap = sparseIntArray;
        sparseIntArray.put(2131427585, 12);
    }

    public MatchInfoBinding(DataBindingComponent bindingComponent, View view) {
        // 13 slots are mapped from the inflated view tree, and the private constructor casts them
        // by index.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, viewIdIndexMap));
    }

    // Receives the views mapped once from the layout.
    private MatchInfoBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {

        // Arguments follow the base constructor's parameter order, not slot order: for example
        // slot 11 becomes labelText and slot 1 becomes statusText.
        super(bindingComponent, view,

                (TextView) bindings[11],
                (TextView) bindings[3],
                (View) bindings[6],
                (ImageView) bindings[7],
                (ImageView) bindings[9],
                (TextView) bindings[1],
                (TextView) bindings[5],
                (TextView) bindings[2],
                (TextView) bindings[8],
                (TextView) bindings[10]);

        this.dirtyFlags = -1;
        // Each bound view's layout tag is cleared once it has been mapped.
        this.labelText.setTag(null);
        this.timeText.setTag(null);
        this.liveIndicator.setTag(null);
        this.homeLogo.setTag(null);
        this.awayLogo.setTag(null);
        this.statusText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.dateText = (TextView) bindings[4];
        this.dateText.setTag(null);
        this.liveTimeText.setTag(null);
        this.venueText.setTag(null);
        this.competitionText.setTag(null);
        this.broadcastText.setTag(null);
        setRootTag(view);
        // Overwrites the -1 set above with bit 2 and schedules the first rebind, so the views are
        // filled even before a model is set.
        invalidateAll();
    }


    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        // The flags are copied and cleared under the lock, so a setVariable that lands after this
        // sets its bit again and triggers another pass instead of being lost.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CalendarMatchInfoUI calendarMatchInfoUi = this.matchInfo;
        // Mask 3 covers both the new-model bit and the full-refresh bit; for instance, flags of 2
        // after construction give 2 here, so the views are written.
        long j2 = j & 3;
        boolean hasButton = false;
        String buttonText = null;
        String venue;
        String awayLogoUrl;
        String homeLogoUrl;
        String date;
        String broadcast;
        String time;
        boolean isLive;
        String status;
        String competition;
        boolean notLive;
        if (j2 != 0) {
            HomeButtonInfo homeButtonInfo;
            if (calendarMatchInfoUi != null) {
                venue = calendarMatchInfoUi.getMatch().getVenue();
                awayLogoUrl = calendarMatchInfoUi.getMatch().getAwayTeamLogo();
                homeLogoUrl = calendarMatchInfoUi.getMatch().getHomeTeamLogo();
                date = calendarMatchInfoUi.getFormattedDate();
                broadcast = null; // the tree's match names no broadcaster
                time = calendarMatchInfoUi.getTime();
                isLive = calendarMatchInfoUi.getMatch().isLive();
                homeButtonInfo = calendarMatchInfoUi.getHomeButtonInfo();
                status = calendarMatchInfoUi.getMatchStatusLabel();
                competition = calendarMatchInfoUi.getMatch().getCompetitionInfo();
            } else {
                isLive = false;
                venue = null;
                competition = null;
                awayLogoUrl = null;
                homeLogoUrl = null;
                date = null;
                broadcast = null;
                time = null;
                homeButtonInfo = null;
                status = null;
            }
            // Example: a live match gives isLive true and notLive false, so the live indicator and
            // liveTimeText get true while timeText and dateText get false.
            notLive = !isLive;
            // The button label is read, and hasButton set, only when the model carries button
            // info; otherwise the label gets null text and false.
            if (homeButtonInfo != null) {
                hasButton = true;
            }
            if (homeButtonInfo != null) {
                buttonText = homeButtonInfo.getText();
            }
        } else {
            isLive = false;
            notLive = false;
            venue = null;
            competition = null;
            awayLogoUrl = null;
            homeLogoUrl = null;
            date = null;
            broadcast = null;
            time = null;
            status = null;
        }
        // Every view is written in this single block, so a dirty pass replaces all previous
        // values, including setting null text.
        if (j2 != 0) {
            TextViewBindingAdapter.setText(this.labelText, buttonText);
            com.google.android.gms.internal.pal.VisibilityBindingAdapter.setVisible(this.labelText, hasButton);
            // The same time string feeds timeText and liveTimeText; which one is shown follows
            // notLive or isLive.
            TextViewBindingAdapter.setText(this.timeText, time);
            com.google.android.gms.internal.pal.VisibilityBindingAdapter.setVisible(this.timeText, notLive);
            com.google.android.gms.internal.pal.VisibilityBindingAdapter.setVisible(this.liveIndicator, isLive);
            ImageView imageView = this.homeLogo;
            BindingAdapters.loadImage(imageView, homeLogoUrl, AppCompatResources.getDrawable(imageView.getContext(), R.drawable.team_logo_placeholder));
            ImageView imageView2 = this.awayLogo;
            BindingAdapters.loadImage(imageView2, awayLogoUrl, AppCompatResources.getDrawable(imageView2.getContext(), R.drawable.team_logo_placeholder));
            TextViewBindingAdapter.setText(this.statusText, status);
            TextViewBindingAdapter.setText(this.dateText, date);
            com.google.android.gms.internal.pal.VisibilityBindingAdapter.setVisible(this.dateText, notLive);
            TextViewBindingAdapter.setText(this.liveTimeText, time);
            com.google.android.gms.internal.pal.VisibilityBindingAdapter.setVisible(this.liveTimeText, isLive);
            TextViewBindingAdapter.setText(this.venueText, venue);
            TextViewBindingAdapter.setText(this.competitionText, competition);
            TextViewBindingAdapter.setText(this.broadcastText, broadcast);
        }
    }


    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 belongs to this layout; any other id returns false and changes
        // nothing.
        if (1 != variableId) {
            return false;
        }
        // The cast throws ClassCastException if the value is not a CalendarMatchInfoUI; null is
        // accepted and renders the empty state.
        this.matchInfo = (CalendarMatchInfoUI) variable;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }
}
