/*
 * Declares a final class that declares no fields, methods or constructors.
 */
package app.stub.four;

public final class StubCg {
}
