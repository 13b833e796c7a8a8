package databinding.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import G2.r_2;
import com.jalleria.coremedia.corevideo.views.CategoryVideosMediumView;
import com.jalleria.coremedia.sponsor.SponsorView;
import com.jalleria.videos.details.views.ExpandableText;

/**
 * Holder for the video detail layout. Every field is non-null once built through bind.
 */
public final class VideoDetailBinding implements J0.a_2 {

    @NonNull
    public final TextView dateView;
    @NonNull
    public final ExpandableText descriptionView;
    @NonNull
    public final ToggleButton favoriteButton;
    @NonNull
    public final CategoryVideosMediumView relatedVideos;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final SponsorView sponsorView;
    @NonNull
    public final TextView durationView;
    @NonNull
    public final TextView titleView;

    /**
     * The root must be the ConstraintLayout passed to bind. The other views follow in lookup
     * order, with durationView last.
     */
    public VideoDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleView, @NonNull TextView dateView, @NonNull ExpandableText descriptionView, @NonNull ToggleButton favoriteButton, @NonNull CategoryVideosMediumView relatedVideos, @NonNull ImageView thumbnail, @NonNull SponsorView sponsorView, @NonNull TextView durationView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.dateView = dateView;
        this.descriptionView = descriptionView;
        this.favoriteButton = favoriteButton;
        this.relatedVideos = relatedVideos;
        this.thumbnail = thumbnail;
        this.sponsorView = sponsorView;
        this.durationView = durationView;
    }

    /**
     * Looks up each required child in a fixed order. i always holds the id of the lookup in
     * progress, so the exception names exactly the view that came back null. rootView must be a
     * ConstraintLayout or the final cast fails.
     */
    @NonNull
    public static VideoDetailBinding bind(@NonNull View rootView) {
        int i = 2131427602;
        TextView titleView = (TextView) r_2.s(rootView, 2131427602);
        if (titleView != null) {
            i = 2131427725;
            // The LinearLayout is only required to exist; it is not kept in any field.
            if ((LinearLayout) r_2.s(rootView, 2131427725) != null) {
                i = 2131427727;
                TextView dateView = (TextView) r_2.s(rootView, 2131427727);
                if (dateView != null) {
                    i = 2131427766;
                    ExpandableText descriptionView = (ExpandableText) r_2.s(rootView, 2131427766);
                    if (descriptionView != null) {
                        i = 2131428042;
                        ToggleButton favoriteButton = (ToggleButton) r_2.s(rootView, 2131428042);
                        if (favoriteButton != null) {
                            i = 2131428535;
                            CategoryVideosMediumView relatedVideos = (CategoryVideosMediumView) r_2.s(rootView, 2131428535);
                            if (relatedVideos != null) {
                                i = 2131428704;
                                ImageView thumbnail = (ImageView) r_2.s(rootView, 2131428704);
                                if (thumbnail != null) {
                                    i = 2131428748;
                                    SponsorView sponsorView = (SponsorView) r_2.s(rootView, 2131428748);
                                    if (sponsorView != null) {
                                        i = 2131428896;
                                        TextView durationView = (TextView) r_2.s(rootView, 2131428896);
                                        if (durationView != null) {
                                            return new VideoDetailBinding(
                                                    (ConstraintLayout) rootView,
                                                    titleView,
                                                    dateView,
                                                    descriptionView,
                                                    favoriteButton,
                                                    relatedVideos,
                                                    thumbnail,
                                                    sponsorView,
                                                    durationView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after some lookup returned null. getResourceName turns the id stored in i
        // into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public View b() {
        return rootLayout;
    }
}
