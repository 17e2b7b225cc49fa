/*
 * Declares a final class whose instances carry no state or behavior.
 */
package app.stub.two;

public final class StubTwo {
}
