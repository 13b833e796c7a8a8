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

/**
 * Holds the views of a tile. root is the parent the layout was inflated into, not a separate
 * inflated view.
 */
public final class TileHolder implements ViewBinding {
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
        // A null parent fails here with the message "parent", before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout is inflated into parent and attached to it, so the lookups below search
        // parent and parent becomes root.
        inflater.inflate(2131624297, parent);
        // id always holds the ID being looked up. The error after the chain therefore names the
        // first view that came back null.
        int id = 2131427605;
        TextView categoryName = (TextView) ViewBindings.findChildViewById(parent, 2131427605);
        if (categoryName != null) {
            id = 2131428042;
            ToggleButton favorite = (ToggleButton) ViewBindings.findChildViewById(parent, 2131428042);
            if (favorite != null) {
                id = 2131428134;
                ImageView homeBackground = (ImageView) ViewBindings.findChildViewById(parent, 2131428134);
                if (homeBackground != null) {
                    id = 2131428275;
                    // This LinearLayout and the Space checked below must be present, but neither
                    // is kept in the holder.
                    if ((LinearLayout) ViewBindings.findChildViewById(parent, 2131428275) != null) {
                        id = 2131428566;
                        ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(parent, 2131428566);
                        if (iconTwo != null) {
                            id = 2131428567;
                            LinearLayout playButtonContainer = (LinearLayout) ViewBindings.findChildViewById(parent, 2131428567);
                            if (playButtonContainer != null) {
                                id = 2131428708;
                                ImageView iconThree = (ImageView) ViewBindings.findChildViewById(parent, 2131428708);
                                if (iconThree != null) {
                                    id = 2131428867;
                                    TextView textTwo = (TextView) ViewBindings.findChildViewById(parent, 2131428867);
                                    if (textTwo != null) {
                                        id = 2131428896;
                                        TextView textThree = (TextView) ViewBindings.findChildViewById(parent, 2131428896);
                                        if (textThree != null) {
                                            id = 2131428899;
                                            if ((Space) ViewBindings.findChildViewById(parent, 2131428899) != null) {
                                                // Reached only when all ten lookups returned a view.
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
        // Reached only when some lookup returned null.
        String missingId = parent.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
