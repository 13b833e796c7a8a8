package com.renrovo.divamobilelib.ui;

import com.google.android.gms.internal.pal.Ua_2;
import com.google.android.gms.internal.play_billing.d1_2;

public enum PlayerMode {
  UNINITIALIZED,
  FULLSCREEN,
  EMBEDDED_FULLSCREEN,
  EMBEDDED_WINDOWED,
  EMBEDDED_MULTIVIDEO,
  MODALVIDEO;

  private static final Vf.a_2 $ENTRIES = d1_2.d(values());

  public static Vf.a_2<PlayerMode> getEntries() {
    return $ENTRIES;
  }

  /**
   * EMBEDDED_FULLSCREEN counts as both embedded and fullscreen; UNINITIALIZED is neither.
   */
  public final boolean isEmbedded() {
    return Ua_2.u(new PlayerMode[]{EMBEDDED_FULLSCREEN, EMBEDDED_WINDOWED, EMBEDDED_MULTIVIDEO}).contains(this);
  }

  /**
   * MODALVIDEO and FULLSCREEN are fullscreen without being embedded.
   */
  public final boolean isFullscreen() {
    return Ua_2.u(new PlayerMode[]{EMBEDDED_FULLSCREEN, FULLSCREEN, MODALVIDEO}).contains(this);
  }

  /**
   * Implies isEmbedded, never isFullscreen.
   */
  public final boolean isMultiview() {
    return this == EMBEDDED_MULTIVIDEO;
  }
}
