package bico;

public class FilteringWrapperTest extends WrapperTestBase {
    public FilteringWrapperTest() {
        super("filtering", false);
    }
}
