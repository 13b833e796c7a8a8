/*
 * Holds typed references to the views of the player settings layout and, when they are present, to
 * a set of debug-panel controls. inflate creates the layout and passes its root to bind. bind
 * looks up thirty required children one by one, keeping the id being searched in a single
 * variable, and throws, naming the first one that is missing. When all thirty are found, the
 * constructor stores them and then fetches twenty-two more views with plain findViewById against
 * the R.id table. Those lookups are not checked, so each debug field may be null if the layout
 * does not contain its id.
 */
package com.renrovo.divamobilelib.databinding;

import com.renrovo.divamobilelib.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrovo.divamobilelib.DivaResourceIds;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PlayerSettingsBinding implements ViewBinding {
  /**
   * The layout root. bind casts the root view to ConstraintLayout only after all thirty lookups
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final TextView subtitleLabel;

  /**
   * optionGroup and optionRadio are looked up independently; bind does not check that the radio
   * button sits inside the group.
   */
  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final RadioButton optionRadio;

  @NonNull
  public final LinearLayout optionsPanel;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final LinearLayout settingsRowPanel;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView statusLabel;

  /**
   * volumeSlider and brightnessSlider are required SeekBars. The debug speedSeekbar and
   * volumeSeekbar further down are separate fields, read from R.id and allowed to be null.
   */
  @NonNull
  public final SeekBar volumeSlider;

  @NonNull
  public final LinearLayout speedPanel;

  @NonNull
  public final TextView speedLabel;

  @NonNull
  public final TextView qualityLabel;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final Button nextButton;

  /**
   * autoRadio and manualRadio are required RadioButtons, each found by its own id without
   * reference to any RadioGroup.
   */
  @NonNull
  public final RadioButton autoRadio;

  @NonNull
  public final LinearLayout qualityPanel;

  @NonNull
  public final TextView qualityValueLabel;

  @NonNull
  public final RadioButton manualRadio;

  @NonNull
  public final LinearLayout captionsPanel;

  @NonNull
  public final TextView brightnessLabel;

  @NonNull
  public final SeekBar brightnessSlider;

  @NonNull
  public final LinearLayout footerPanel;

  @NonNull
  public final TextView footerLabel;

  // The debug panel's positions, state, volume, speed, date and mode controls (DebugView).
  public final TextView absolutePosition;
  public final TextView relativePosition;
  public final TextView remainingTimeLabel;
  public final TextView videoIdLabel;
  public final TextView volumeLabel;
  public final Button stateButton;
  public final EditText dateEdittext;
  public final EditText thresholdEditText;
  public final LinearLayout debugPanelGetterLl;
  public final LinearLayout debugPanelSetterLl;
  public final LinearLayout debugPanelUiLl;
  /**
   * The debug action buttons are only held here; this class attaches no listener to them.
   */
  public final Button getDate;
  public final Button setDate;
  public final Button reloadVideo;
  public final Button resetVideo;
  public final Button seekBw;
  public final Button seekFw;
  public final Button stopButton;
  public final Button updateVideo;
  /**
   * modeRgroup, speedSeekbar and volumeSeekbar are resolved by id alone; this class does not set
   * their values or ranges.
   */
  public final RadioGroup modeRgroup;
  public final SeekBar speedSeekbar;
  public final SeekBar volumeSeekbar;

  /**
   * Takes the root plus the thirty required views in bind's lookup order. Many neighbouring
   * parameters share a type, so a swapped argument would still compile while binding the wrong
   * view.
   */
  private PlayerSettingsBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView titleLabel,
      @NonNull Button primaryButton,
      @NonNull TextView subtitleLabel,
      @NonNull RadioGroup optionGroup,
      @NonNull Button secondaryButton,
      @NonNull RadioButton optionRadio,
      @NonNull LinearLayout optionsPanel,
      @NonNull EditText inputField,
      @NonNull Button applyButton,
      @NonNull LinearLayout settingsRowPanel,
      @NonNull Button resetButton,
      @NonNull Button cancelButton,
      @NonNull Button closeButton,
      @NonNull TextView statusLabel,
      @NonNull SeekBar volumeSlider,
      @NonNull LinearLayout speedPanel,
      @NonNull TextView speedLabel,
      @NonNull TextView qualityLabel,
      @NonNull EditText searchField,
      @NonNull Button previousButton,
      @NonNull Button nextButton,
      @NonNull RadioButton autoRadio,
      @NonNull LinearLayout qualityPanel,
      @NonNull TextView qualityValueLabel,
      @NonNull RadioButton manualRadio,
      @NonNull LinearLayout captionsPanel,
      @NonNull TextView brightnessLabel,
      @NonNull SeekBar brightnessSlider,
      @NonNull LinearLayout footerPanel,
      @NonNull TextView footerLabel) {
    // The required fields take their parameters unchanged; the debug fields below are the only
    // values this constructor looks up itself.
    this.rootView = rootView;
    this.titleLabel = titleLabel;
    this.primaryButton = primaryButton;
    this.subtitleLabel = subtitleLabel;
    this.optionGroup = optionGroup;
    this.secondaryButton = secondaryButton;
    this.optionRadio = optionRadio;
    this.optionsPanel = optionsPanel;
    this.inputField = inputField;
    this.applyButton = applyButton;
    this.settingsRowPanel = settingsRowPanel;
    this.resetButton = resetButton;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.statusLabel = statusLabel;
    this.volumeSlider = volumeSlider;
    this.speedPanel = speedPanel;
    this.speedLabel = speedLabel;
    this.qualityLabel = qualityLabel;
    this.searchField = searchField;
    this.previousButton = previousButton;
    this.nextButton = nextButton;
    this.autoRadio = autoRadio;
    this.qualityPanel = qualityPanel;
    this.qualityValueLabel = qualityValueLabel;
    this.manualRadio = manualRadio;
    this.captionsPanel = captionsPanel;
    this.brightnessLabel = brightnessLabel;
    this.brightnessSlider = brightnessSlider;
    this.footerPanel = footerPanel;
    this.footerLabel = footerLabel;
    // The debug views are fetched after the required fields are set, using findViewById on the
    // root, which also searches descendants. A missing id yields null. A view of another type
    // throws ClassCastException, because the generic result is cast to the field type at the
    // assignment.
    this.absolutePosition = rootView.findViewById(R.id.absolutePosition);
    this.relativePosition = rootView.findViewById(R.id.relativePosition);
    this.remainingTimeLabel = rootView.findViewById(R.id.remainingTimeLabel);
    this.videoIdLabel = rootView.findViewById(R.id.videoIdLabel);
    this.volumeLabel = rootView.findViewById(R.id.volumeLabel);
    this.stateButton = rootView.findViewById(R.id.stateButton);
    this.dateEdittext = rootView.findViewById(R.id.dateEdittext);
    this.thresholdEditText = rootView.findViewById(R.id.thresholdEditText);
    this.debugPanelGetterLl = rootView.findViewById(R.id.debugPanelGetterLl);
    this.debugPanelSetterLl = rootView.findViewById(R.id.debugPanelSetterLl);
    this.debugPanelUiLl = rootView.findViewById(R.id.debugPanelUiLl);
    this.getDate = rootView.findViewById(R.id.getDate);
    this.setDate = rootView.findViewById(R.id.setDate);
    this.reloadVideo = rootView.findViewById(R.id.reloadVideo);
    this.resetVideo = rootView.findViewById(R.id.resetVideo);
    this.seekBw = rootView.findViewById(R.id.seekBw);
    this.seekFw = rootView.findViewById(R.id.seekFw);
    this.stopButton = rootView.findViewById(R.id.stopButton);
    this.updateVideo = rootView.findViewById(R.id.updateVideo);
    this.modeRgroup = rootView.findViewById(R.id.modeRgroup);
    this.speedSeekbar = rootView.findViewById(R.id.speedSeekbar);
    this.volumeSeekbar = rootView.findViewById(R.id.volumeSeekbar);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added afterwards, so the returned view is the layout
    // root itself. Passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(DivaResourceIds.IntegerGroup.playerSettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSettingsBinding bind(@NonNull View rootView) {
    // The first child view that cannot be found is reported by its resource name.
    int id = DivaResourceIds.StringGroup.titleLabel;
    // The labelled block is left by break on the first failed lookup, which skips the constructor
    // and reaches the throw with id still set.
    missingId: {
      // Each cast of findChildViewById's View result throws ClassCastException when the id belongs
      // to a view of another type. That failure is separate from the missing-view error.
      TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Every step sets id before searching, so after a break id names the view that was not
      // found. For example, if titleLabel is present but primaryButton is absent, the message
      // names primaryButton's resource.
      id = DivaResourceIds.StringGroup.primaryButton;
      Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.subtitleLabel;
      TextView subtitleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.optionGroup;
      RadioGroup optionGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.secondaryButton;
      Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.optionRadio;
      RadioButton optionRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (optionRadio == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.optionsPanel;
      LinearLayout optionsPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionsPanel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.inputField;
      EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.applyButton;
      Button applyButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.settingsRowPanel;
      LinearLayout settingsRowPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsRowPanel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.resetButton;
      Button resetButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.cancelButton;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.closeButton;
      Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.statusLabel;
      TextView statusLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.volumeSlider;
      SeekBar volumeSlider = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (volumeSlider == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.speedPanel;
      LinearLayout speedPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (speedPanel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.speedLabel;
      TextView speedLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (speedLabel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.qualityLabel;
      TextView qualityLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qualityLabel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.searchField;
      EditText searchField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.previousButton;
      Button previousButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.nextButton;
      Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.autoRadio;
      RadioButton autoRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (autoRadio == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.qualityPanel;
      LinearLayout qualityPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (qualityPanel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.qualityValueLabel;
      TextView qualityValueLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qualityValueLabel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.manualRadio;
      RadioButton manualRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (manualRadio == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.captionsPanel;
      LinearLayout captionsPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (captionsPanel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.brightnessLabel;
      TextView brightnessLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (brightnessLabel == null) {
        break missingId;
      }

      // The brightness and footer views are checked last. footerLabel comes at the very end, so it
      // is named in the error only when every other required view exists.
      id = DivaResourceIds.StringGroup.brightnessSlider;
      SeekBar brightnessSlider = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (brightnessSlider == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.footerPanel;
      LinearLayout footerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = DivaResourceIds.StringGroup.footerLabel;
      TextView footerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order one for one. The root cast here
      // throws ClassCastException only after all thirty children were found.
      return new PlayerSettingsBinding((ConstraintLayout) rootView, titleLabel, primaryButton,
          subtitleLabel, optionGroup, secondaryButton, optionRadio, optionsPanel, inputField,
          applyButton, settingsRowPanel, resetButton, cancelButton, closeButton, statusLabel,
          volumeSlider, speedPanel, speedLabel, qualityLabel, searchField, previousButton, nextButton,
          autoRadio, qualityPanel, qualityValueLabel, manualRadio, captionsPanel, brightnessLabel,
          brightnessSlider, footerPanel, footerLabel);
    }

    // getResourceName throws Resources.NotFoundException when id is not a known resource, and that
    // exception would then replace the NullPointerException.
    throw new NullPointerException("Missing required view with ID: "
    .concat(rootView.getResources().getResourceName(id)));
  }
}
