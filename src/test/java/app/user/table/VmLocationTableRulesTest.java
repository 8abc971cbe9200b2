package app.user.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap;
import java.util.ArrayList;

import org.junit.Test;

/** The VM restore location table (the model of the VMware location pages) and its row rules. */
public class VmLocationTableRulesTest {

    private static LocationRow2 row(String datastore, String diskDatastore) {
        LocationRow2 row = new LocationRow2();
        row.datastore = datastore;
        row.entries = new ArrayList();
        row.entries.add(new AbstractMap.SimpleEntry("disk1", diskDatastore));
        return row;
    }

    @Test
    public void aRowNeedsDatastoresForItsDisksOrItselfByMode() {
        MailboxPickerDialog model = new MailboxPickerDialog();
        model.addRow(row("ds1", ""));
        model.setMode(1);
        assertTrue(model.isRowInvalid(0));
        model.setMode(2);
        assertFalse(model.isRowInvalid(0));
        model.getRow(0).datastore = "";
        assertTrue(model.isRowInvalid(0));
        // An unknown row is invalid in every mode.
        model.setMode(0);
        assertTrue(model.isRowInvalid(5));
    }

    @Test
    public void aTypedFolderPathLosesItsTrailingBackslashAndABlankOneIsTheRoot() {
        MailboxPickerDialog model = new MailboxPickerDialog();
        model.addRow(row("ds1", "ds1"));
        model.setValueAt("vm\\folder\\", 0, 2);
        assertEquals("vm\\folder", model.getValueAt(0, 2));
        model.setValueAt("  ", 0, 2);
        assertEquals("\\", model.getValueAt(0, 2));
    }
}
