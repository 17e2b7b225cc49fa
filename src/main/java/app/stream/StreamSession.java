/*
 * Declares a final, memberless class; construction uses Java's implicit default constructor.
 */
package app.stream;

public final class StreamSession {
}
