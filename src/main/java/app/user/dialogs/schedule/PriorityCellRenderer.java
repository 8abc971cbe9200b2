/*
 * Renders centred cells for a table whose model must be a ScheduleCalendarTableModel, and returns
 * null for a negative row. Column 0 uses the background of the table's parent with black text.
 * Other unselected cells take their colours and font style from the model, and in display mode 1 a
 * non-empty String value also gets a black line border. Selected cells keep the default selection
 * look.
 */
package app.user.dialogs.schedule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;

public final class PriorityCellRenderer extends DefaultTableCellRenderer {

    @Override
    public final Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int col) {

        if (row < 0)
        {
            return null;
        }
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        this.setHorizontalAlignment(SwingConstants.CENTER);

        if (col == 0) {
            setBackground(table.getParent().getBackground());
            setForeground(Color.black);
        } else if (!isSelected) {
            ScheduleCalendarTableModel scheduleTableModel = (ScheduleCalendarTableModel) table.getModel();
            setBackground(scheduleTableModel.cellColor(row, col));
            setForeground(scheduleTableModel.cellBackground(row, col));
            Font font = this.getFont();
            int state = scheduleTableModel.cellState(row, col);
            // cellState is passed as the Font style argument, so it must be a Font style value
            // such as Font.PLAIN or Font.BOLD.
            setFont(new Font(font.getName(), state, font.getSize()));

            if (scheduleTableModel.displayMode == 1) {
                String timeSlotTx = ((String) value);
                if (timeSlotTx.length() > 0) {
                    setBorder(new LineBorder(Color.black));
                }
            }
        }

        return this;
    }
}
