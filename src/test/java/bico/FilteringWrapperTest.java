/*
 * Runs the shared wrapper checks with nearest set to filtering, unthreaded, and checks
 * Filtering.getNearest on one parent with two children.
 */
package bico;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import nearest.Filtering;

public class FilteringWrapperTest extends WrapperTestBase {
    public FilteringWrapperTest() {
        super("filtering", false);
    }

    @Test
    public void findsTheNearestChildOfAPoint() {
        CoresetFeature parent = new CoresetFeature();
        CoresetFeature a = new CoresetFeature(new BicoPoint(0, 0));
        CoresetFeature b = new CoresetFeature(new BicoPoint(10, 10));
        parent.children.add(a);
        parent.children.add(b);
        Filtering filtering = new Filtering();
        // Collect is called with a before the query. The point (9,9) is nearer b at (10,10) than a
        // at (0,0), so b must come back as the same object.
        filtering.Collect(a, 1);
        assertSame(b, filtering.getNearest(parent, new BicoPoint(9, 9), 1));
    }
}
