/*
 * Declares the twelve views of a card as final fields, plus a public VideoNewsUi slot, and leaves
 * all binding logic to subclasses. The constructor stores the views in the order given and tells
 * ViewDataBinding it observes no fields. The getters give the same views a second set of names,
 * and some views answer to two getters, so code using either naming reaches the same objects.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.jalleria.coremedia.corevideo.views.EntitlementView;

import app.news.ui.VideoNewsUi;

/**
 * Subclasses pass the views in this order: toggle, entitlement, title text, logo, thumbnail,
 * subtitle, bottom entitlement, price, two badges, lock icon, footer.
 */
public abstract class EntitlementBaseBinding extends ViewDataBinding {

    @NonNull
    public final ToggleButton toggle;

    @NonNull
    public final EntitlementView entitlement;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final EntitlementView entitlementBottom;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final ImageView badgeOne;

    @NonNull
    public final ImageView badgeTwo;

    @NonNull
    public final ImageView lockIcon;

    @NonNull
    public final TextView footer;

    public VideoNewsUi mData;

    /** The views under the names the latest-video card (LatestVideoItem) gives them: its share button, its second play icon and its second image. */
    public ImageView getActionButton() { return lockIcon; }
    public ImageView getPlayIcon() { return badgeOne; }
    /**
     * Returns the logo ImageView; getHintLabelPortrait returns this same view.
     */
    public ImageView getTitle() { return logo; }
    /** The views under the names the large carousel's card binding (VideoEntitlementBinding) gives them. */
    public ToggleButton getFavoriteButton() { return toggle; }
    /**
     * Returns entitlement, the first EntitlementView passed in, not entitlementBottom.
     */
    public EntitlementView getFavoritePortraitButton() { return entitlement; }
    public TextView getHintLabel() { return titleText; }
    /**
     * Same object as getTitle, so a change made through either getter shows on one view.
     */
    public ImageView getHintLabelPortrait() { return logo; }
    public ImageView getPremiumOverlay() { return thumbnail; }
    public TextView getPremiumOverlayLandscape() { return subtitle; }
    public TextView getSubtitleDurationContainer() { return priceText; }
    /**
     * Returns badgeOne, which getPlayIcon also returns.
     */
    public ImageView getSubtitleDurationContainerPortrait() { return badgeOne; }
    public ImageView getVideoTypeLabel() { return badgeTwo; }
    /**
     * Returns lockIcon, which getActionButton also returns.
     */
    public ImageView getVideoTypeLabelPortrait() { return lockIcon; }
    public TextView getVideoView() { return footer; }

    public EntitlementBaseBinding(Object bindingComponent, @NonNull View view, @NonNull ToggleButton toggle,
                            @NonNull EntitlementView entitlement, @NonNull TextView titleText, @NonNull ImageView logo,
                            @NonNull ImageView thumbnail, @NonNull TextView subtitle,
                            @NonNull EntitlementView entitlementBottom, @NonNull TextView priceText,
                            @NonNull ImageView badgeOne, @NonNull ImageView badgeTwo, @NonNull ImageView lockIcon,
                            @NonNull TextView footer) {
        // The 0 tells ViewDataBinding there are no observable local fields to track.
        super(bindingComponent, view, 0);
        this.toggle = toggle;
        this.entitlement = entitlement;
        this.titleText = titleText;
        this.logo = logo;
        this.thumbnail = thumbnail;
        this.subtitle = subtitle;
        this.entitlementBottom = entitlementBottom;
        this.priceText = priceText;
        this.badgeOne = badgeOne;
        this.badgeTwo = badgeTwo;
        this.lockIcon = lockIcon;
        this.footer = footer;
    }
}
