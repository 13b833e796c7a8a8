/*
 * Builds the video detail holder from an inflated view by looking up each required child by id and
 * failing at the first one absent. bind records the current id before each lookup so the exception
 * can name the missing view. Success needs eight children plus the date row, which is checked but
 * not kept, and the root itself becomes rootLayout.
 */
package databinding.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.jalleria.coremedia.corevideo.views.CategoryVideosMediumView;
import com.jalleria.coremedia.sponsor.SponsorView;
import com.jalleria.videos.details.views.ExpandableText;
import androidx.viewbinding.ViewBinding;
import com.jalleria.R;

/**
 * Holder for the video detail layout (video_detail_item: the fields in ViewBinding's order of their ids' names:
 * category, date, description, favorite, otherVideos, share, sponsorView, title). Every field is non-null once built
 * through bind.
 */
public final class VideoDetailBinding implements ViewBinding {

    @NonNull
    public final TextView date;
    @NonNull
    public final ExpandableText description;
    @NonNull
    public final ToggleButton favorite;
    @NonNull
    public final CategoryVideosMediumView otherVideos;
    @NonNull
    public final ImageView share;
    /**
     * Not a looked-up child: it is the view given to bind.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final SponsorView sponsorView;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView category;

    /**
     * The root must be the ConstraintLayout passed to bind. The other views follow in lookup
     * order, with title last.
     */
    public VideoDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView category, @NonNull TextView date, @NonNull ExpandableText description, @NonNull ToggleButton favorite, @NonNull CategoryVideosMediumView otherVideos, @NonNull ImageView share, @NonNull SponsorView sponsorView, @NonNull TextView title) {
        // Argument order differs from field declaration order, so callers must pass views by
        // position.
        this.rootLayout = rootLayout;
        this.category = category;
        this.date = date;
        this.description = description;
        this.favorite = favorite;
        this.otherVideos = otherVideos;
        this.share = share;
        this.sponsorView = sponsorView;
        this.title = title;
    }

    @NonNull
    public static VideoDetailBinding bind(@NonNull View rootView) {
        // i always holds the id being looked up, so on failure it names the view that was missing.
        int i = R.id.video_category;
        // findChildViewById searches below rootView, so the root's own id is never matched.
        TextView category = (TextView) ViewBindings.findChildViewById(rootView, R.id.video_category);
        if (category != null) {
            i = R.id.video_date_row;
            // The date row must exist but has no field, so only its presence is checked.
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, R.id.video_date_row) != null) {
                i = R.id.video_date;
                TextView date = (TextView) ViewBindings.findChildViewById(rootView, R.id.video_date);
                if (date != null) {
                    i = R.id.video_description;
                    ExpandableText description = (ExpandableText) ViewBindings.findChildViewById(rootView, R.id.video_description);
                    if (description != null) {
                        i = R.id.favorite;
                        ToggleButton favorite = (ToggleButton) ViewBindings.findChildViewById(rootView, R.id.favorite);
                        if (favorite != null) {
                            i = R.id.other_videos;
                            CategoryVideosMediumView otherVideos = (CategoryVideosMediumView) ViewBindings.findChildViewById(rootView, R.id.other_videos);
                            if (otherVideos != null) {
                                i = R.id.share_button;
                                ImageView share = (ImageView) ViewBindings.findChildViewById(rootView, R.id.share_button);
                                if (share != null) {
                                    i = R.id.sponsor_view;
                                    SponsorView sponsorView = (SponsorView) ViewBindings.findChildViewById(rootView, R.id.sponsor_view);
                                    if (sponsorView != null) {
                                        i = R.id.title;
                                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                                        if (title != null) {
                                            // Casting rootView assumes the root is a
                                            // ConstraintLayout; any other root throws
                                            // ClassCastException here rather than the exception
                                            // below.
                                            return new VideoDetailBinding(
                                                    (ConstraintLayout) rootView,
                                                    category,
                                                    date,
                                                    description,
                                                    favorite,
                                                    otherVideos,
                                                    share,
                                                    sponsorView,
                                                    title);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when any lookup returns null. The message appends the full resource name; for
        // example, a layout without the share button reports the share_button entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
