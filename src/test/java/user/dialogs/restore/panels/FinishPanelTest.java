package user.dialogs.restore.panels;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import org.junit.Test;

public class FinishPanelTest {

    private static FinishPanel page() {
        Messages.loadBundle("ds/errmsg/UserMsg");
        UserProfile2 set = new UserProfile2();
        set.alias = "host";
        set.owner = "Daily";
        return new FinishPanel(null, null, set, null);
    }

    @Test
    public void aMediaRestoreNamesItsTypeAndSize() {
        FinishPanel page = page();
        page.setLocked(true, 3);
        page.setSize(2048L);
        String text = page.buildSummary();
        assertTrue(text, text.contains("host\\Daily"));
        assertTrue(text, text.contains(Messages.getString("dialogs.restore.panels.FinishPanel.TypeMedia")));
        assertTrue(text, text.contains(Messages.format("dialogs.restore.panels.FinishPanel.Size",
                ds.util.locale.NumberFormats.getIntegerFormat().format(2048L))));
    }

    @Test
    public void anUnlockedRestoreWithoutSizeShowsNeitherLine() {
        FinishPanel page = page();
        page.setLocked(false, 0);
        String text = page.buildSummary();
        assertFalse(text, text.contains(Messages.format("dialogs.restore.panels.FinishPanel.RestoreType", "")));
        assertFalse(text, text.contains(Messages.format("dialogs.restore.panels.FinishPanel.Size", "")
                .replace(" bytes", "")));
    }
}
