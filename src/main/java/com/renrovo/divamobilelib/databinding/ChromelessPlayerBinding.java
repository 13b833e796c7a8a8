/*
 * Gives typed access to the ten child views of the chromeless_player layout, whose root is a
 * DivaChromelessView. The children include the AdvView and DAIADVView, the player frame and exo
 * player view, two SubtitleView types from different packages, and the play/pause, hidable and
 * SafeAreaView controls. The inflate overloads inflate without attaching, add the view to the
 * parent on request, then call bind. bind checks every child by id in declaration order and
 * returns a binding only when all ten are present; otherwise it throws a NullPointerException
 * naming the first missing id. All fields are final and set once in the private constructor.
 */
package com.renrovo.divamobilelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovo.divamobilelib.R;
import com.renrovo.divamobilelib.ui.AdvView;
import com.renrovo.divamobilelib.ui.CustomExoplayerView;
import com.renrovo.divamobilelib.ui.DAIADVView;
import com.renrovo.divamobilelib.ui.DivaChromelessView;
import com.renrovo.divamobilelib.ui.HidableView;
import com.renrovo.divamobilelib.ui.PlayPauseView;
import com.renrovo.divamobilelib.ui.SafeAreaView;
import com.renrovo.divamobilelib.ui.SubtitleView;

public final class ChromelessPlayerBinding implements ViewBinding {
  @NonNull
  private final DivaChromelessView rootView;

  @NonNull
  public final AdvView advView;

  @NonNull
  public final DAIADVView daiAdvView;

  @NonNull
  public final View playerFrame;

  @NonNull
  public final CustomExoplayerView exoPlayerView;

  @NonNull
  public final SubtitleView subtitleView;

  /**
   * Fully qualified because the imported SubtitleView already holds the short name. The two types
   * are distinct and are looked up under separate ids.
   */
  @NonNull
  public final com.renrovo.diva.media3.ui.SubtitleView mediaSubtitleView;

  @NonNull
  public final ConstraintLayout controlsLayout;

  @NonNull
  public final PlayPauseView playPauseView;

  @NonNull
  public final HidableView hidableView;

  @NonNull
  public final SafeAreaView safeAreaView;

  private ChromelessPlayerBinding(@NonNull DivaChromelessView rootView,
      @NonNull AdvView advView, @NonNull DAIADVView daiAdvView, @NonNull View playerFrame,
      @NonNull CustomExoplayerView exoPlayerView, @NonNull SubtitleView subtitleView,
      @NonNull com.renrovo.diva.media3.ui.SubtitleView mediaSubtitleView,
      @NonNull ConstraintLayout controlsLayout, @NonNull PlayPauseView playPauseView,
      @NonNull HidableView hidableView, @NonNull SafeAreaView safeAreaView) {
    this.rootView = rootView;
    this.advView = advView;
    this.daiAdvView = daiAdvView;
    this.playerFrame = playerFrame;
    this.exoPlayerView = exoPlayerView;
    this.subtitleView = subtitleView;
    this.mediaSubtitleView = mediaSubtitleView;
    this.controlsLayout = controlsLayout;
    this.playPauseView = playPauseView;
    this.hidableView = hidableView;
    this.safeAreaView = safeAreaView;
  }

  @Override
  @NonNull
  public DivaChromelessView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChromelessPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChromelessPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the parent only supplies layout params. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.chromeless_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChromelessPlayerBinding bind(@NonNull View rootView) {
    // Records the id of the lookup in progress, so the throw after the block reports exactly which
    // view was absent.
    int id;
    // Any null lookup breaks straight to the throw after this block. The order of the ten lookups
    // therefore decides which id is reported when several are missing.
    missingId: {
      id = R.id.advView;
      AdvView advView = ViewBindings.findChildViewById(rootView, id);
      if (advView == null) {
        break missingId;
      }

      id = R.id.daiAdvView;
      DAIADVView daiAdvView = ViewBindings.findChildViewById(rootView, id);
      if (daiAdvView == null) {
        break missingId;
      }

      id = R.id.playerFrame;
      View playerFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerFrame == null) {
        break missingId;
      }

      id = R.id.exoPlayerView;
      CustomExoplayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      SubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.mediaSubtitleView;
      com.renrovo.diva.media3.ui.SubtitleView mediaSubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (mediaSubtitleView == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.playPauseView;
      PlayPauseView playPauseView = ViewBindings.findChildViewById(rootView, id);
      if (playPauseView == null) {
        break missingId;
      }

      id = R.id.hidableView;
      HidableView hidableView = ViewBindings.findChildViewById(rootView, id);
      if (hidableView == null) {
        break missingId;
      }

      // The layout id is safeArea while the field is safeAreaView; renaming either one must keep
      // this mapping in step.
      id = R.id.safeArea;
      SafeAreaView safeAreaView = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a DivaChromelessView, which matches the return
      // type of getRoot.
      return new ChromelessPlayerBinding((DivaChromelessView) rootView, advView, daiAdvView,
          playerFrame, exoPlayerView, subtitleView, mediaSubtitleView, controlsLayout, playPauseView,
          hidableView, safeAreaView);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
