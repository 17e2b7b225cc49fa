/*
 * Declares an empty final class, so every instance behaves identically apart from identity.
 */
package beta;

public final class BetaSecondStub {}
