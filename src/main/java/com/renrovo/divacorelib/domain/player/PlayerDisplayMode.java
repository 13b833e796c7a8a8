/*
 * Four player display modes with predicates that group them; MULTIVIEW_EMBED counts as both embed
 * and multiview, so the predicates can overlap.
 */
package com.renrovo.divacorelib.domain.player;

import kotlin.enums.EnumEntries;

import java.util.Arrays;
import kotlin.enums.EnumEntriesKt;

public enum PlayerDisplayMode {
    FULLSCREEN,
    MULTIVIEW_EMBED,
    EMBED,
    CHROMELESS;

    private static final EnumEntries<PlayerDisplayMode> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlayerDisplayMode> getEntries() {
        return entries;
    }

    public final boolean isChromeless() {
        return this == PlayerDisplayMode.CHROMELESS;
    }

    public final boolean isEmbed() {
        // Builds a fresh two-element list on each call; EMBED and MULTIVIEW_EMBED give true,
        // FULLSCREEN and CHROMELESS give false.
        return (Arrays.asList(new PlayerDisplayMode[]{
                PlayerDisplayMode.EMBED,
                PlayerDisplayMode.MULTIVIEW_EMBED
        }).contains(this));
    }

    public final boolean isFullscreen() {
        return this == PlayerDisplayMode.FULLSCREEN;
    }

    public final boolean isMultiview() {
        return this == PlayerDisplayMode.MULTIVIEW_EMBED;
    }
}
