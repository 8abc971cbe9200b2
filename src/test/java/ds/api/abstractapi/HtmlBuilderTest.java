package ds.api.abstractapi;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import ds.export.html.item.HtmlElement;

public class HtmlBuilderTest
{
    @Test
    public void rowHeaderWithAnEmptyCellIsExported() throws Exception
    {
        // A table exported with its row header table, whose first column is empty in one row.
        StringWriter out = new StringWriter();
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel data = new DefaultTableModel(
                new Object[][] {{"first"}, {"second"}}, new Object[] {"Name"});
            JTable rowHeader = new JTable(new DefaultTableModel(
                new Object[][] {{"1"}, {null}}, new Object[] {"#"}));
            HtmlElement table = HtmlBuilder.buildTable(data, true, "img", new Hashtable(),
                                                       new boolean[] {true}, null, rowHeader);
            table.write(out);
        });
        assertTrue(out.toString(), out.toString().contains("second"));
    }
}
