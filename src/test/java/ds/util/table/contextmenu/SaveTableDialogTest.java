package ds.util.table.contextmenu;

import static ds.user.StandInWindow.button;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import ds.errmsg.Messages;

/**
 * A table's Save as (the dialog its context menu opens) in the HTML format: the cell alignment
 * and the table border are attributes of their tags.
 */
public class SaveTableDialogTest
{
    @Test
    public void htmlExportWritesAttributesInTheTags() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        JTable table = new JTable(new DefaultTableModel(
            new Object[][] {{"Projects", Integer.valueOf(3)}}, new Object[] {"Backup set", "Files"}));
        JDialog owner = new JDialog();
        owner.setTitle("Activity log");
        File out = File.createTempFile("table", ".html");
        out.deleteOnExit();
        out.delete();
        SwingUtilities.invokeAndWait(() -> {
            SaveTableDialog dialog = new SaveTableDialog(owner, true, table, "activity.log", null, false);
            dialog.formatCombo.setSelectedIndex(3);
            dialog.fileNameField.setText(out.getPath());
            button(dialog, Messages.getString("button.ok")).doClick();
            owner.dispose();
        });

        String html = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_16LE);
        assertTrue(html, html.contains("<table border=\"1\">"));
        assertTrue(html, html.contains("<th align=\"left\">Backup set"));
        assertTrue(html, html.contains("<td align=\"left\">Projects"));
        assertTrue(html, html.contains("<td align=\"right\">3"));
        assertFalse(html, html.contains("\"left\"Projects"));
    }

    @Test
    public void htmlExportLeavesOutAColumnRemovedFromTheView() throws Exception
    {
        JTable table = new JTable(new DefaultTableModel(
            new Object[][] {{"Projects", "C:\\Data", Integer.valueOf(3)}}, new Object[] {"Backup set", "Path", "Files"}));
        File out = File.createTempFile("table", ".html");
        out.deleteOnExit();
        SwingUtilities.invokeAndWait(() -> {
            table.getColumnModel().removeColumn(table.getColumnModel().getColumn(1));
            try {
                new HtmlExportFormat().exportTableWithTitle(out, table, null, "Sets");
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });

        String html = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_16LE);
        assertFalse(html, html.contains("Path"));
        assertTrue(html, html.contains(">Files") && html.contains(">3"));
    }
}
