/*
 * Swing list model over name records that displays each record's state field and keeps the records
 * sorted by it, ignoring case, through a collator utility. setItems replaces the whole content and
 * notifies listeners, while getItem and getElementAt return null for any index outside the list.
 */
package app.user.dialogs.restore.vss.sharepoint;

import app.userapi.AddressRecord4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

import ds.util.locale.CollatorUtils;

/**
 * List of name records, shown and sorted by name.
 *
 */
public final class SharePointNameListModel extends AbstractListModel {

    private List items;
    
    public SharePointNameListModel() {
        items = new ArrayList();
    }
    
    public void setItems(List items) {
        int count = this.items.size();
        this.items.clear();
        // The elements are copied into the model's own list, so later changes to the caller's list
        // do not reach the model.
        this.items.addAll(items);
        if (count > this.items.size()) {
            fireIntervalRemoved(this, this.items.size(), count);
        }
        Collections.sort(this.items, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                AddressRecord4 dn1 = (AddressRecord4)first;
                AddressRecord4 dn2 = (AddressRecord4)second;
                // Sorting uses the same state value that getElementAt displays, so rows appear in
                // the order the user reads them.
                return CollatorUtils.compareValuesIgnoreCase(dn1.state, dn2.state);
            }
        });
        fireContentsChanged(this, 0, this.items.size());
    }
    
    public AddressRecord4 getItem(int index) {
        if (index < 0 || index >= items.size()) return null;
        return (AddressRecord4)items.get(index);
    }

    @Override
    public int getSize() {
        return items.size();
    }
    
    public void clear() {
        int count = items.size();
        items.clear();
        fireIntervalRemoved(this, 0, count);
    }

    @Override
    public Object getElementAt(int index) {
        if (index < 0 || index >= items.size()) return null;
        AddressRecord4 item = (AddressRecord4)items.get(index);
        if (item.state != null) return item.state;
        return null;
    }
}
