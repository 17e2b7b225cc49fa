/*
 * Declares an empty final class that no other class may extend.
 */
package app.stub.three;

public final class StubThree {
}
