/*
 * Sorts the items table, and after every change the wrapped model reports it re-sorts by the first
 * sort column so edits and reloads stay ordered.
 */
package ds.user.adv.setspopup.panels;

import ds.util.table.allsorter.TableSorter;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

final class SortedItemsModel extends TableSorter {
    SortedItemsModel(ItemsPanel owner, TableModel model) {
        super(model);
    }

    @Override
    public final void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        this.sortByColumn(this.getFirstSortColumn());
    }
}
