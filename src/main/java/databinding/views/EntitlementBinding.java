/*
 * Holds one item layout's views as final fields: a toggle, the entitlement views, three text views
 * and four image views, each taken from the constructor and never reassigned.
 */
package databinding.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalleria.coremedia.corevideo.views.EntitlementView;
import androidx.viewbinding.ViewBinding;

/**
 * Plain holder for an entitlement item layout with two entitlement views. getRoot() returns rootView.
 */
public final class EntitlementBinding implements ViewBinding {
    public final View rootView;
    public final ToggleButton toggle;
    public final EntitlementView entitlementView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final EntitlementView secondEntitlementView;
    public final ImageView imageView;
    public final ImageView badgeView;
    public final ImageView playIcon;
    public final ImageView lockIcon;
    public final TextView durationView;

    /**
     * Arguments map to fields in order, but favoriteButton is stored as toggle and thumbnail as
     * imageView, so callers must use the field names.
     */
    public EntitlementBinding(View rootView, ToggleButton favoriteButton, EntitlementView entitlementView, TextView titleView, TextView subtitleView, EntitlementView secondEntitlementView, ImageView thumbnail, ImageView badgeView, ImageView playIcon, ImageView lockIcon, TextView durationView) {
        this.rootView = rootView;
        this.toggle = favoriteButton;
        this.entitlementView = entitlementView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.secondEntitlementView = secondEntitlementView;
        this.imageView = thumbnail;
        this.badgeView = badgeView;
        this.playIcon = playIcon;
        this.lockIcon = lockIcon;
        this.durationView = durationView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
