package bico;

public class ThreadedWrapperTest extends WrapperTestBase {
    public ThreadedWrapperTest() {
        super("simple", true);
    }
}
