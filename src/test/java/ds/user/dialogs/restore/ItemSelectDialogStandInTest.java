package ds.user.dialogs.restore;

import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The column picker of a restored table against the stand-in service: it lists the items the
 * service sends (a header line with a field over the check column, then one line per column, then
 * an empty line that ends them).
 */
public class ItemSelectDialogStandInTest
{
    private StandInWindow standIn;
    private ItemSelectDialog dialog;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[StringPairRecord]\npath=\" \",\"Name\",\"Type\"\n"
                + "[StringPairRecord]\npath=\"Id\",\"id\"\nsize=1\n"
                + "[StringPairRecord]\npath=\"Amount\",\"currency\"\nsize=0\n"
                + "[StringPairRecord]\n");
    }

    @After
    public void stop() throws Exception
    {
        // closing the connection ends the listing, and with it the dialog's threads
        standIn.stop();
        if (dialog != null) {
            onEdt(() -> dialog.dispose());
        }
    }

    @Test
    public void theServicesItemsAreListed() throws Exception
    {
        onEdt(() -> {
            dialog = new ItemSelectDialog((Dialog) null, true, standIn.api, "Salesforce", "Account");
        });
        waitFor(() -> dialog.getRowCount() == 2);
        assertEquals("Id", onEdt(() -> dialog.getSelectedItems()[0]));
    }

    @Test
    public void theItemsAreLoadedOnTheEventThread() throws Exception
    {
        List<String> threads = new ArrayList<>();
        onEdt(() -> {
            dialog = new ItemSelectDialog((Dialog) null, true, standIn.api, "Salesforce", "Account");
            dialog.model.addTableModelListener(e -> threads.add(Thread.currentThread().getName()));
        });
        waitFor(() -> dialog.getRowCount() == 2);
        assertFalse(threads.isEmpty());
        for (String thread : threads) {
            assertTrue(thread, thread.startsWith("AWT-EventQueue"));
        }
    }
}
