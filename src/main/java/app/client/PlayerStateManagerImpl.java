/*
 * Concrete PlayerInfo subtype with no members of its own; the Set and Start tasks take it as their
 * player.
 */
package app.client;

public final class PlayerStateManagerImpl extends PlayerInfo {
}
