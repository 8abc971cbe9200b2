package app.user.dialogs.newset.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ds.errmsg.Messages;
import org.junit.Test;

public class SelectNetworkPanelTest {

    private static SelectNetworkPanel page(int type) {
        Messages.loadBundle("ds/errmsg/UserMsg");
        return new SelectNetworkPanel(type);
    }

    @Test
    public void aMySqlSourceAlwaysAsksForDatabaseCredentials() {
        SelectNetworkPanel page = page(10);
        assertTrue(page.databaseBox.isVisible());
        assertTrue(page.databaseBox.isSelected());
        assertFalse(page.databaseBox.isEnabled());
        assertFalse(page.credentialsBox.isVisible());
        assertTrue(page.treeScroll.isVisible());
    }

    @Test
    public void anOffice365SourceUsesItsOwnServerUntilAnAlternateIsChosen() {
        SelectNetworkPanel page = page(0);
        page.setNetworkType(22);
        assertFalse(page.treeScroll.isVisible());
        assertEquals(Messages.getString("dialogs.newset.SelectNetwork.Office365Server"), page.pathField.getText());
        assertFalse(page.pathField.isEnabled());

        page.alternateServerBox.doClick();
        assertTrue(page.pathField.isEnabled());
        assertEquals("", page.pathField.getText());
    }
}
