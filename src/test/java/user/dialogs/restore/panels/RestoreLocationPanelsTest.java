package user.dialogs.restore.panels;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import org.junit.Test;

public class RestoreLocationPanelsTest {

    /** A root folder as the source restore path is sent as an empty path, without a throw. */
    @Test
    public void aRootRestorePathFillsTheRequest() throws Exception {
        UserProfile request = new UserProfile();
        SwingUtilities.invokeAndWait(() -> {
            UserProfile2 source = new UserProfile2();
            source.title = "\\";
            RestoreLocationPanel7 page = new RestoreLocationPanel7(null, source, null, null);
            page.loadSourceInfo();
            page.fillRequest(request);
        });
        assertEquals("", request.firstName);
    }

}
