package ds.user.dialogs.setup.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.util.AppContext;
import ds.util.locale.NumberFormats;

/**
 * The date and number format page of the initialization configuration, committed as its OK does.
 */
public class DateFormatPanelTest
{
    @BeforeClass
    public static void registerStore() throws Exception
    {
        if (AppContext.findStore("user") == null) {
            File ini = File.createTempFile("user", ".ini");
            ini.deleteOnExit();
            AppContext.register(ini.getPath(), "user");
        }
        Messages.loadBundle("ds/errmsg/UserMsg");
    }

    @Test
    public void clearedDecimalSeparatorKeepsTheCurrentOneOnCommit() throws Exception
    {
        char before = NumberFormats.getSymbols().getDecimalSeparator();
        boolean[] committed = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            DateFormatPanel page = new DateFormatPanel(new JPanel(), "user");
            page.decimalSeparatorField.setText("");
            committed[0] = page.isCommitted();
        });
        assertTrue(committed[0]);
        assertEquals(before, NumberFormats.getSymbols().getDecimalSeparator());
    }
}
