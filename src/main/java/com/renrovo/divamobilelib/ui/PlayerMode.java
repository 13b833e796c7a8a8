package com.renrovo.divamobilelib.ui;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Lists the player's display modes, from UNINITIALIZED through to MODALVIDEO. The three queries
 * classify a mode, and the sets overlap: EMBEDDED_FULLSCREEN is both embedded and fullscreen,
 * while UNINITIALIZED is neither.
 */
public enum PlayerMode {
  UNINITIALIZED,
  FULLSCREEN,
  EMBEDDED_FULLSCREEN,
  EMBEDDED_WINDOWED,
  EMBEDDED_MULTIVIDEO,
  MODALVIDEO;

  private static final EnumEntries<PlayerMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<PlayerMode> getEntries() {
    return $ENTRIES;
  }

  public final boolean isEmbedded() {
    // Builds a new three-element list on each call and checks membership, so only the three
    // EMBEDDED_ modes return true.
    return CollectionsKt.listOf(new PlayerMode[]{EMBEDDED_FULLSCREEN, EMBEDDED_WINDOWED, EMBEDDED_MULTIVIDEO}).contains(this);
  }

  public final boolean isFullscreen() {
    // Counts FULLSCREEN, MODALVIDEO and EMBEDDED_FULLSCREEN as fullscreen. EMBEDDED_WINDOWED and
    // EMBEDDED_MULTIVIDEO are not.
    return CollectionsKt.listOf(new PlayerMode[]{EMBEDDED_FULLSCREEN, FULLSCREEN, MODALVIDEO}).contains(this);
  }

  public final boolean isMultiview() {
    return this == EMBEDDED_MULTIVIDEO;
  }
}
