package ds.pictures;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PictureIconsTest {

    @Test
    public void everyIconLoadsAnImageFromTheClassPath() {
        // Touching the class loads all its images; one missing file fails the class initialization.
        assertTrue(PictureIcons.closeIcon.getIconWidth() > 0);
        assertTrue(PictureIcons.splashDsuserIcon.getIconWidth() > 0);
    }
}
