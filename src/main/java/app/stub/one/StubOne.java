/*
 * Declares a final class with an empty body and no declared members.
 */
package app.stub.one;

public final class StubOne {
}
