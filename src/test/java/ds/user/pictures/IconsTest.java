package ds.user.pictures;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IconsTest {

    @Test
    public void everyIconLoadsAnImageFromTheClassPath() {
        // Touching the class loads all its images; one missing file fails the class initialization.
        assertTrue(Icons.OK.getIconWidth() > 0);
        assertTrue(Icons.snapvaultWizard.getIconWidth() > 0);
    }
}
