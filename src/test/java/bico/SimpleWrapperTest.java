/*
 * Runs the shared wrapper checks with nearest set to simple, unthreaded.
 */
package bico;

public class SimpleWrapperTest extends WrapperTestBase {
    public SimpleWrapperTest() {
        super("simple", false);
    }
}
