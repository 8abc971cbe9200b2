/*
 * Table cell renderer that draws each cell as a new JTextField holding the cell's text, so the
 * text given to the renderer's own constructor never appears in cells.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public final class TextFieldRenderer extends JTextField implements TableCellRenderer {
    public TextFieldRenderer(String text) {
        super(text);
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String text;
        // The ##NULL## marker is shown as an empty field.
        if ((text = (String)value).equals("##NULL##")) {
            text = "";
        }

        JTextField renderer;
        return renderer = new JTextField(text);
    }
}
