/*
 * Renders a cell's string in a text field, cutting characters from the front and prefixing "..."
 * when the text is at least as wide as table column 3, measured with this field's own font
 * metrics. After setting the text it looks up the row's entry through the TableSorter and
 * VmTableModel behind the table.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import ds.util.table.allsorter.TableSorter;

public final class EllipsisTextRenderer extends JTextField implements TableCellRenderer {

    public EllipsisTextRenderer(final FailoverPanel owner, String text) {
        super(text);
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus,
            int rowIndex, int vColIndex) {

        if (value == null) {
            setText("");
            return this;
        }
        
        // The width limit always comes from column 3, whichever column is being drawn.
        int mCol = 3;
        int tColWidth = table.getColumnModel().getColumn(mCol).getWidth();
        String smallerText, theText;
        int valueWidth = (theText = (String) value)
                .length(),
                //current text width
                fontWidth = this.getFontMetrics(this.getFont()).charsWidth(theText.toCharArray(), 0, valueWidth),
                dotsWidth = this.getFontMetrics(this.getFont()).charsWidth("...".toCharArray(), 0, "...".length()),
                numberOfCharsToRemove = valueWidth;

        if (fontWidth < tColWidth) {
            setText(theText);
        } else {
            // Finds the smallest front cut s whose remaining suffix, plus twice the dots width,
            // fits the column; e.g. with a column of 100 and dots of 12, the suffix must measure
            // under 76.
            for (int s = 1; s < valueWidth; s++) {
                if (2 * dotsWidth + this.getFontMetrics(this.getFont()).charsWidth(theText.toCharArray(), s, valueWidth - s) < tColWidth) {
                    numberOfCharsToRemove = s;
                    break;
                }
            }
            // No cut made the text fit, so the full text is shown unclipped.
            if (numberOfCharsToRemove == valueWidth) {
                setText(theText);
            } else {
                smallerText = theText.substring(numberOfCharsToRemove);
                setText("..." + smallerText);
            }
        }
        // The table's model must be a TableSorter wrapping a VmTableModel, or these casts throw
        // ClassCastException.
        TableSorter tableModel = (TableSorter) ((JTable) table)
                .getModel();
        VmTableModel vmModel = (VmTableModel) tableModel.getModel();
        vmModel.getEntry(rowIndex);

        setEnabled(true);
        return this;
    }
}
