package app.user.dialogs.misc;

import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.Test;

import app.user.UserSession;
import app.userapi.FiveFieldRecord;
import ds.errmsg.Messages;

/**
 * The customer editor that the main window's customer management opens: it shows the record's
 * street, city, region and country as name, contact, address and note, and hands the address
 * back with CR LF line ends, cut to 255 characters (under Xvfb).
 */
public class EditCustomerDialogTest
{
    @Test
    public void addressComesBackWithCrLfAndAtMost255Characters() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        long flags = UserSession.flags;
        UserSession.flags = 0L;
        Dialog owner = new Dialog((Frame) null);
        try {
            onEdt(() -> {
                FiveFieldRecord customer = new FiveFieldRecord();
                customer.street = "Acme";
                customer.city = "Jo";
                customer.region = "1 Main St\nSpringfield";
                customer.country = "note";
                EditCustomerDialog dialog = new EditCustomerDialog(owner, true, customer);
                assertEquals("Acme", dialog.getName());
                assertEquals("Jo", dialog.getContact());
                assertEquals("1 Main St\r\nSpringfield", dialog.getAddress());
                assertEquals("note", dialog.getNote());

                StringBuilder longAddress = new StringBuilder();
                for (int i = 0; i < 300; i++) longAddress.append('x');
                customer.region = longAddress.toString();
                dialog = new EditCustomerDialog(owner, true, customer);
                assertEquals(255, dialog.getAddress().length());
                dialog.dispose();
            });
        } finally {
            SwingUtilities.invokeAndWait(owner::dispose);
            UserSession.flags = flags;
        }
    }
}
