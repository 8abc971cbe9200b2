/*
 * Wraps another cell renderer and recolours its label according to a status column in the same
 * row. The delegate builds the component. If that component is a JLabel, the status text is
 * compared with the localized completion texts to choose black or red, and numeric cell values are
 * right-aligned and reformatted.
 */
package ds.user.dialogs.logs.table;

import ds.errmsg.Messages;
import ds.util.locale.NumberFormats;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public final class StatusCellRenderer implements TableCellRenderer {

    private final TableCellRenderer delegate;
    /**
     * Index passed to the model's getValueAt to read the status, independent of the column being
     * drawn; for ActivityLogTableModel it counts columns after hidden ones are removed.
     */
    private final int column;

    /**
     * Looked up once when the class loads; they must equal the strings ActivityLogTableModel
     * returns for rank 0, or finished rows turn red.
     */
    private static final String IN_PROGRESS_TEXT = Messages.getString("dialogs.logs.table.in.progress");
    private static final String ERRORS_AND_WARNINGS_TEXT = Messages.getString("completedWithErrorsAndWarnings");
    private static final String ERRORS_TEXT = Messages.getString("completedWithErrors");
    private static final String WARNINGS_TEXT = Messages.getString("completedWithWarnings");
    private static final String SUCCESS_TEXT = Messages.getString("completedSuccessfully");

    public StatusCellRenderer(TableCellRenderer delegate, int column) {
        this.delegate = delegate;
        this.column = column;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        Component result = delegate.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);
        if (result instanceof JLabel) {
            JLabel label = (JLabel) result;
            TableModel model = table.getModel();
            Object statusValue = model.getValueAt(row, this.column);
            String status = statusValue == null ? null : statusValue.toString();
            // Null status is red; the empty string and the five completion texts are black; any
            // other text, such as a stop reason, is red.
            boolean isBlack = status != null && (
                        status.length() == 0
                        || status.equals(IN_PROGRESS_TEXT)
                        || status.equals(SUCCESS_TEXT)
                        || status.equals(ERRORS_TEXT)
                        || status.equals(WARNINGS_TEXT)
                        || status.equals(ERRORS_AND_WARNINGS_TEXT)
                );
            Color color = isBlack ? Color.black : Color.red;
            // On a selected row black is not set, so the delegate's selection foreground stays,
            // while red is set in every case.
            if (!isSelected || color.equals(Color.red)) {
                label.setForeground(color);
            }
            // Alignment is set on every call because the delegate may hand back the same label for
            // each cell; numbers replace the delegate's text with the locale number format applied
            // to their double value.
            label.setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
            if (value instanceof Number) {
                label.setText(NumberFormats.getNumberFormat().format(((Number) value).doubleValue()));
            }
        }
        return result;
    }

}
