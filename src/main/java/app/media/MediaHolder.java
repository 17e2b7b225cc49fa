/*
 * Declares a final class with no members; it cannot be subclassed.
 */
package app.media;

public final class MediaHolder {
}
