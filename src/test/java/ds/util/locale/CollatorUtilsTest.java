package ds.util.locale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Paths are compared one segment at a time, split on slashes as on backslashes.
 */
public class CollatorUtilsTest
{
    @Test
    public void slashPathOrdersLikeItsBackslashTwin()
    {
        // The first segments differ only in case, the second ones in letters: compared by
        // segment, the case of "A/" decides; compared whole, the letters b and c would.
        assertEquals(Integer.signum(CollatorUtils.comparePaths("A\\b", "a\\c")),
            Integer.signum(CollatorUtils.comparePaths("A/b", "a/c")));
    }
}
