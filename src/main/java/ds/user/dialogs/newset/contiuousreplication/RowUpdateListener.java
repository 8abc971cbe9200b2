/*
 * Callback receiving the row, column and new text of an updated cell.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.util.EventListener;

public interface RowUpdateListener extends EventListener {
    void rowUpdated(int row, int column, String newValue);
}
