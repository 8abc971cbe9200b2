/*
 * Handles the three commands of the service table's popup menu. The sort commands record the mode
 * on the first row, sort the model's rows in place by compareTo and redraw the whole table.
 * REFRESH starts a new search through the model.
 */
package ds.multiconn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

final class SortActionListener
    implements ActionListener
{
    private ServiceTableModel model;

    SortActionListener(ServiceTableModel model) {
        this.model = model;
    }

    public final void actionPerformed(ActionEvent e) {
        ServiceRow row;

        if ("SORT_BY_NAME".equals(e.getActionCommand())) {
            // An empty table is left alone, so there is always a first row to mark.
            if (model.rows.size() <= 0) {
                return;
            }
            row = (ServiceRow) model.rows.get(0);
            if (row != null) {
                // The sort mode is set on the first row only, before sorting; mode 0 means by
                // name and 1 by IP, matching getSortMode in the popup.
                row.setSortMode(0);
            }
            Collections.sort(model.rows);
            model.fireTableDataChanged();

        } else if ("SORT_BY_IP".equals(e.getActionCommand())) {
            if (model.rows.size() <= 0) {
                return;
            }
            row = (ServiceRow) model.rows.get(0);
            if (row != null) {
                row.setSortMode(1);
            }
            Collections.sort(model.rows);
            model.fireTableDataChanged();

        } else if ("REFRESH".equals(e.getActionCommand())) {
            // Does nothing while a refresh is already running.
            model.refresh();
        }
    }
}
