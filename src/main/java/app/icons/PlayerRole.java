/*
 * Lists lineup roles, each with an order equal to its declaration position (0 to 7) and a tag
 * string; the three midfielder roles share one tag, so the tag alone cannot tell them apart.
 */
package app.icons;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum PlayerRole {

  GOALKEEPER(0, "jcom_goalkeeper"),

  DEFENDER(1, "jcom_defender"),

  DEFENSIVE_MIDFIELDER(2, "jcom_midfielder"),

  MIDFIELDER(3, "jcom_midfielder"),

  ATTACKING_MIDFIELDER(4, "jcom_midfielder"),

  FORWARD(5, "jcom_forward"),

  SUBSTITUTE(6, "jcom_substitute"),

  UNKNOWN(7, "jcom_unknown");

  private final int order;

  private final String tag;

  /**
   * Built once from values() through Kotlin's enumEntries.
   */
  private static final EnumEntries<PlayerRole> entries = EnumEntriesKt.enumEntries(values());


  PlayerRole(int order, String tag) {
    this.order = order;
    this.tag = tag;
  }

  public final int getOrder() {
    return order;
  }

  public final String getTag() {
    return tag;
  }

  public static EnumEntries<PlayerRole> getEntries() {
    return entries;
  }
}
