/*
 * Base of a data binding for a video item layout, holding nine typed views and the VideoNewsUi
 * item that a subclass binds into them.
 */
package databinding.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import app.news.ui.VideoNewsUi;
import com.jalleria.coremedia.corevideo.views.EntitlementView;

public abstract class VideoItemBaseBinding extends ViewDataBinding {
    public final ToggleButton favoriteButton;
    public final EntitlementView entitlementView;
    /**
     * Which value each of these four text views shows is decided by the subclass, not by its name.
     */
    public final TextView priceView, subtitleView, titleView, durationView;
    public final ImageView thumbnail;
    public final ImageView badgeView;
    public final ImageView lockIcon;
    public VideoNewsUi item;

    /**
     * Parameter order differs from field declaration order, and lockIcon2 is stored as lockIcon,
     * so subclasses must pass views by position.
     */
    public VideoItemBaseBinding(Object dataBindingComponent, View root, ToggleButton favoriteButton, TextView titleView, TextView subtitleView, EntitlementView entitlementView, TextView durationView, ImageView thumbnail, ImageView badgeView, ImageView lockIcon2, TextView priceView) {
        super(dataBindingComponent, root, 0);
        this.favoriteButton = favoriteButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.entitlementView = entitlementView;
        this.durationView = durationView;
        this.thumbnail = thumbnail;
        this.badgeView = badgeView;
        this.lockIcon = lockIcon2;
        this.priceView = priceView;
    }
}
