/*
 * Declares a data binding for a stat row panel with label, icon, value and subtitle views, plus a
 * StatRow slot named info. It observes no local fields.
 */
package app.teams.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.teams.models.StatRow;

public abstract class TextPanelBinding extends ViewDataBinding {
    public StatRow info;

    public final TextView label;

    public final ImageView icon;

    public final TextView value;

    public final TextView subtitle;

    public TextPanelBinding(final Object obj, final View view, final TextView label, final ImageView icon, final TextView value, final TextView subtitle) {
        // The 0 means no local observable fields, so field-change callbacks have nothing to track.
        super(obj, view, 0);
        this.label = label;
        this.icon = icon;
        this.value = value;
        this.subtitle = subtitle;
    }
}
