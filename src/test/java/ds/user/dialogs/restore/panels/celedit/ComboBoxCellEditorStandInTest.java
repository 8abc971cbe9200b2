package ds.user.dialogs.restore.panels.celedit;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ds.user.StandInWindow;

/**
 * The target database cell of the restore location page against the stand-in service: its combo
 * lists the SQL server's instances the service finds.
 */
public class ComboBoxCellEditorStandInTest
{
    @Test
    public void anEditAfterAFailedRequestLoadsTheList() throws Exception
    {
        StandInWindow standIn = StandInWindow.connect("[AccountInfo SQLSERVER]\nmode=0\ntopic=MSSQLSERVER\n");
        EditorParams params = new EditorParams();
        params.host = "SQLSERVER";
        params.user = params.domain = params.shareName = params.path = params.folder = "";
        ComboBoxCellEditor editor = new ComboBoxCellEditor(standIn.api, params);
        int[] count = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(1, 3);
            // the first request is broken off while it waits for its reply
            Thread.currentThread().interrupt();
            count[0] = ((JComboBox) editor.getTableCellEditorComponent(table, null, true, 0, 2)).getItemCount();
            Thread.interrupted();
            count[1] = ((JComboBox) editor.getTableCellEditorComponent(table, null, true, 0, 2)).getItemCount();
        });
        assertEquals(0, count[0]);
        assertEquals(1, count[1]);
        standIn.stop();
    }

    @Test
    public void theCellsEntryIsSelected() throws Exception
    {
        StandInWindow standIn = StandInWindow.connect("[AccountInfo SQLSERVER]\nmode=0\ntopic=FIRST\n"
                + "[AccountInfo SQLSERVER]\nmode=0\ntopic=SECOND\n");
        EditorParams params = new EditorParams();
        params.host = "SQLSERVER";
        params.user = params.domain = params.shareName = params.path = params.folder = "";
        ComboBoxCellEditor editor = new ComboBoxCellEditor(standIn.api, params);
        Object[] chosen = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            editor.getTableCellEditorComponent(new JTable(1, 3), "SECOND", true, 0, 2);
            chosen[0] = editor.getCellEditorValue();
        });
        assertEquals("SECOND", chosen[0]);
        standIn.stop();
    }
}
