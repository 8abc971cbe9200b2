package app.user.dialogs.filesum.discover;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.OrderRecord2;
import app.userapi.ProfileRecord6;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.list.EntryListModel;
import ds.util.dialog.WizardDialog;

/**
 * The items page of share discovery for Linux services (DiscoverPanel) against the stand-in:
 * Next (or Finish) passes with the picked items that the service does not list yet, and stays
 * when all of them are listed already.
 */
public class DiscoverPanelStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect(null);
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void nextSendsOnlyItemsNotListedYet() throws Exception
    {
        onEdt(() -> {
            JFrame owner = new JFrame();
            WizardDialog dialog = new WizardDialog(owner, true);
            OrderRecord2 shares = new OrderRecord2();
            // The service lists a share as its computer (host) and share name (query).
            ProfileRecord6 listed = item("FILESERVER");
            listed.query = "Mail";
            shares.responseItems.add(listed);
            EntryListModel picked = new EntryListModel();
            DiscoverPanel[] page = new DiscoverPanel[1];
            page[0] = new DiscoverPanel(picked, standIn.api, dialog, shares, dialog.getMnemonics());

            picked.addItem(item("FILESERVER\\Mail"));
            assertFalse(page[0].canGoNext());

            picked.addItem(item("FILESERVER\\Projects"));
            assertTrue(page[0].canGoNext());
            assertEquals(202, shares.status);
            assertEquals(1, shares.requestItems.size());
            assertEquals("FILESERVER\\Projects\\\\", ((ProfileRecord6) shares.requestItems.get(0)).host);
            dialog.dispose();
            owner.dispose();
        });
    }

    private static ProfileRecord6 item(String host)
    {
        ProfileRecord6 p = new ProfileRecord6();
        p.host = host;
        p.flagsA = 8L;
        return p;
    }

    @Test
    public void removeDropsTheItemsOptionsToo() throws Exception
    {
        onEdt(() -> {
            JFrame owner = new JFrame();
            WizardDialog dialog = new WizardDialog(owner, true);
            EntryListModel picked = new EntryListModel();
            picked.addItem(item("FILESERVER\\Mail"));
            picked.addItem(item("FILESERVER\\Projects"));
            DiscoverPanel page = new DiscoverPanel(picked, standIn.api, dialog, new OrderRecord2(), dialog.getMnemonics());

            page.selectedList.setSelectedIndex(0);
            StandInWindow.button(page, Messages.getString("button.remove")).doClick();
            assertEquals(1, picked.getSize());
            // Finish sends the options of each entry left in netEntries, so it must follow the list.
            java.lang.reflect.Field field = DiscoverPanel.class.getDeclaredField("netEntries");
            field.setAccessible(true);
            java.util.List entries = (java.util.List) field.get(page);
            assertEquals(1, entries.size());
            assertEquals("FILESERVER\\Projects", ((DiscoverItem) entries.get(0)).user.host);
            dialog.dispose();
            owner.dispose();
        });
    }
}
