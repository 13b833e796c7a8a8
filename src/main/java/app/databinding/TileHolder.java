/*
 * Inflates a tile layout straight into a parent and returns a ViewBinding whose root is that
 * parent. inflate looks up ten children by id under the parent, one after another. Eight are kept
 * as fields, while the info layout and the title space are only checked to exist. A missing child
 * stops the chain and becomes a NullPointerException naming its resource id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.jalleria.R;

public final class TileHolder implements ViewBinding {
    /**
     * Set to the parent passed to inflate, not to the top view of the inflated layout.
     */
    @NonNull
    public final View root;

    @NonNull
    public final TextView categoryName;

    @NonNull
    public final ToggleButton favorite;

    @NonNull
    public final ImageView homeBackground;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final LinearLayout playButtonContainer;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    /**
     * Stores the views without checks; inflate is the path that verifies them.
     */
    public TileHolder(@NonNull View root, @NonNull TextView categoryName, @NonNull ToggleButton favorite,
            @NonNull ImageView homeBackground, @NonNull ImageView iconTwo, @NonNull LinearLayout playButtonContainer,
            @NonNull ImageView iconThree, @NonNull TextView textTwo, @NonNull TextView textThree) {
        this.root = root;
        this.categoryName = categoryName;
        this.favorite = favorite;
        this.homeBackground = homeBackground;
        this.iconTwo = iconTwo;
        this.playButtonContainer = playButtonContainer;
        this.iconThree = iconThree;
        this.textTwo = textTwo;
        this.textThree = textThree;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static TileHolder inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent throws NullPointerException with the message "parent" before anything is
        // inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Given a non-null root and no attach flag, inflate adds the layout to the parent, so the
        // lookups below search the parent's subtree.
        inflater.inflate(R.layout.home_header_tile, parent);
        // id always names the view about to be looked up, so when a check fails it already holds
        // the id to report.
        int id = R.id.category_name;
        TextView categoryName = (TextView) ViewBindings.findChildViewById(parent, R.id.category_name);
        if (categoryName != null) {
            id = R.id.favorite;
            ToggleButton favorite = (ToggleButton) ViewBindings.findChildViewById(parent, R.id.favorite);
            if (favorite != null) {
                id = R.id.home_background;
                ImageView homeBackground = (ImageView) ViewBindings.findChildViewById(parent, R.id.home_background);
                if (homeBackground != null) {
                    id = R.id.info_layout;
                    // The info layout is only tested for presence; no reference to it is kept.
                    if ((LinearLayout) ViewBindings.findChildViewById(parent, R.id.info_layout) != null) {
                        id = R.id.audio_icon;
                        ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(parent, R.id.audio_icon);
                        if (iconTwo != null) {
                            id = R.id.play_button_container;
                            LinearLayout playButtonContainer = (LinearLayout) ViewBindings.findChildViewById(parent, R.id.play_button_container);
                            if (playButtonContainer != null) {
                                id = R.id.share_icon;
                                ImageView iconThree = (ImageView) ViewBindings.findChildViewById(parent, R.id.share_icon);
                                if (iconThree != null) {
                                    id = R.id.text_section;
                                    TextView textTwo = (TextView) ViewBindings.findChildViewById(parent, R.id.text_section);
                                    if (textTwo != null) {
                                        id = R.id.title;
                                        TextView textThree = (TextView) ViewBindings.findChildViewById(parent, R.id.title);
                                        if (textThree != null) {
                                            id = R.id.title_space;
                                            // The title space is also checked but not stored.
                                            if ((Space) ViewBindings.findChildViewById(parent, R.id.title_space) != null) {
                                                // Reached only when all ten lookups succeed; the
                                                // parent is passed as the root.
                                                return new TileHolder(parent, categoryName, favorite, homeBackground, iconTwo,
                                                        playButtonContainer, iconThree, textTwo, textThree);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the favorite lookup returns null, id is R.id.favorite, so the message is
        // "Missing required view with ID: " followed by that id's resource name.
        String missingId = parent.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
