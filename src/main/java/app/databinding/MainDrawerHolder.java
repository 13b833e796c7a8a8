package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.jalleria.home.menu.MenuView;

import section.HomeSection;

/**
 * Holds seventeen views of the main drawer screen. b() returns the outer DrawerLayout.
 */
public final class MainDrawerHolder implements J0.a_2 {
    @NonNull
    public final DrawerLayout root;

    @NonNull
    public final MenuView menu;

    @NonNull
    public final DrawerLayout secondaryDrawer;

    @NonNull
    public final MenuView secondaryMenu;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final HomeSection header;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconFive;

    @NonNull
    public final ImageView iconSix;

    @NonNull
    public final ImageView iconSeven;

    @NonNull
    public final ImageView iconEight;

    @NonNull
    public final ImageView iconNine;

    public MainDrawerHolder(DrawerLayout root, MenuView menu,
            DrawerLayout secondaryDrawer, MenuView secondaryMenu,
            ImageView iconOne, ImageView iconTwo, ImageView iconThree,
            ImageView iconFour, HomeSection header, ConstraintLayout content,
            FragmentContainerView fragmentContainer, TextView titleText, ImageView iconFive,
            ImageView iconSix, ImageView iconSeven, ImageView iconEight,
            ImageView iconNine) {
        this.root = root;
        this.menu = menu;
        this.secondaryDrawer = secondaryDrawer;
        this.secondaryMenu = secondaryMenu;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.header = header;
        this.content = content;
        this.fragmentContainer = fragmentContainer;
        this.titleText = titleText;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
    }

    @Override
    @NonNull
    public final View b() {
        return root;
    }
}
