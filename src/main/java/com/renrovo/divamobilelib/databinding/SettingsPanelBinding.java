/*
 * Inflates layout IntegerGroup.integerD0, whose root must be a ConstraintLayout, and binds eleven
 * required descendants: a RelativeLayout, a SwitchCompat, four FontTextViews, three LinearLayouts,
 * an ImageView and a ScrollView. Both inflate overloads end in bind, which looks up each id in a
 * fixed order, throws on the first one missing and casts the root last. The views are exposed as
 * final public fields set once in the constructor, and the binding holds no other state.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrovo.divamobilelib.components.FontTextView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a layout with a switch, text labels, sections and a scroll view.
 */
public final class SettingsPanelBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout, so bind's final cast fixes the root type and getRoot returns it
   * without a cast.
   */
  private final ConstraintLayout rootView;

  @NonNull public final LinearLayout firstSection;

  @NonNull public final ImageView arrowIcon;

  @NonNull public final FontTextView descriptionText;

  @NonNull public final RelativeLayout switchContainer;

  @NonNull public final SwitchCompat toggleSwitch;

  @NonNull public final FontTextView footerText;

  @NonNull public final LinearLayout footerLayout;

  @NonNull public final LinearLayout secondSection;

  @NonNull public final ScrollView scrollView;

  @NonNull public final FontTextView switchLabel;

  @NonNull public final FontTextView valueText;

  /**
   * Each argument is stored as given. The fields are final, so a binding always refers to the
   * views it was built with.
   */
  private SettingsPanelBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull LinearLayout firstSection,
      @NonNull ImageView arrowIcon,
      @NonNull FontTextView descriptionText,
      @NonNull RelativeLayout switchContainer,
      @NonNull SwitchCompat toggleSwitch,
      @NonNull FontTextView footerText,
      @NonNull LinearLayout footerLayout,
      @NonNull LinearLayout secondSection,
      @NonNull ScrollView scrollView,
      @NonNull FontTextView switchLabel,
      @NonNull FontTextView valueText
  ) {
    this.rootView = rootView;
    this.firstSection = firstSection;
    this.arrowIcon = arrowIcon;
    this.descriptionText = descriptionText;
    this.switchContainer = switchContainer;
    this.toggleSwitch = toggleSwitch;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
    this.secondSection = secondSection;
    this.scrollView = scrollView;
    this.switchLabel = switchLabel;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root is returned detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false stops the inflater from attaching, so root is the layout root itself rather than
    // parent, while parent is still used to build the root's layout params. Attaching happens in
    // the next step only when asked for, and then parent must be non-null.
    View root = inflater.inflate(com.renrovo.divamobilelib.DivaResourceIds.IntegerGroup.integerD0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPanelBinding bind(@NonNull View rootView) {
    // Holds the id that failed, used only for the message built from getResourceName.
    int id;
    // The lookup order, from switchContainer to footerText, decides which id an error names. A
    // layout missing both toggleSwitch and footerText reports StringGroup.stringUpperB4, since it
    // is checked second and footerText last.
    RelativeLayout switchContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperA4);
    if (switchContainer == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperA4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // A view found under this id that is not a SwitchCompat throws ClassCastException rather than
    // the null check's NullPointerException.
    SwitchCompat toggleSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperB4);
    if (toggleSwitch == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperB4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    FontTextView switchLabel = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperC4);
    if (switchLabel == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperC4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // firstSection and secondSection are both LinearLayouts found under different ids. Each id
    // must stay paired with its own variable, because the types cannot catch a swap.
    LinearLayout firstSection = (LinearLayout) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperD4);
    if (firstSection == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperD4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    LinearLayout secondSection = (LinearLayout) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperE4);
    if (secondSection == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperE4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    ImageView arrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperF4);
    if (arrowIcon == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperF4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // valueText and descriptionText are checked next in sequence. A missing view here is reported
    // only if every earlier id was found.
    FontTextView valueText = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperG4);
    if (valueText == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperG4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    FontTextView descriptionText = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperH4);
    if (descriptionText == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperH4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // findChildViewById returns null when no view under rootView carries the id, and that null is
    // what each check tests.
    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperI4);
    if (scrollView == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperI4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperJ4);
    if (footerLayout == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperJ4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    FontTextView footerText = (FontTextView) ViewBindings.findChildViewById(rootView, com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperK4);
    if (footerText == null) {
      id = com.renrovo.divamobilelib.DivaResourceIds.StringGroup.stringUpperK4;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The constructor's argument order differs from the lookup order above, and it takes four
    // FontTextView and three LinearLayout parameters, so a swapped argument compiles yet binds the
    // wrong view. The root cast runs only after all eleven lookups succeed.
    return new SettingsPanelBinding((ConstraintLayout) rootView, firstSection, arrowIcon, descriptionText, switchContainer, toggleSwitch, footerText, footerLayout, secondSection, scrollView, switchLabel, valueText);
  }
}
