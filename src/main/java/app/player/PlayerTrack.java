/*
 * Defines a final class with no members besides the implicit constructor.
 */
package app.player;

public final class PlayerTrack {
}
