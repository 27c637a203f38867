/*
 * Runs the shared wrapper checks with nearest set to hashing, unthreaded.
 */
package bico;

public class HashingWrapperTest extends WrapperTestBase {
    public HashingWrapperTest() {
        super("hashing", false);
    }
}
