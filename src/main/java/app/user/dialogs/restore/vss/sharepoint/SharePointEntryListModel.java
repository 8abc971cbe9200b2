package app.user.dialogs.restore.vss.sharepoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model holding the entries selected for restore,
 * kept in sorted order.
 *
 */
public final class SharePointEntryListModel extends AbstractListModel {

    private List entries;
    public String validationMessage;
    
    public SharePointEntryListModel() {
        super();
        entries = new ArrayList();
    }
    
    /**
     * Keeps the list sorted after every insert, so the natural order of RestoreEntry always
     * decides display order. The whole range is reported as changed because the new entry may land
     * at any index.
     */
    public void addItem(RestoreEntry item) {
        entries.add(item);
        Collections.sort(entries);
        fireContentsChanged(this, 0, entries.size());
    }
    
    /**
     * Throws IndexOutOfBoundsException for an index outside the list, before any event fires.
     */
    public void removeItem(int index) {
        entries.remove(index);
        int count = entries.size();
        // The interval reported is the removed index, so listeners shift the rows after it.
        fireIntervalRemoved(this, index, index);
    }
    
    public RestoreEntry getItem(int index) {
        return (RestoreEntry)entries.get(index);
    }

    @Override
    public int getSize() {
        return entries.size();
    }

    @Override
    public Object getElementAt(int index) {
        return entries.get(index);
    }
    
    /**
     * The size is read before clearing, because after clear() it is zero. On an empty list this
     * fires an interval of 0 to 0.
     */
    public void clear() {
        int count = entries.size();
        entries.clear();
        fireIntervalRemoved(this, 0, count);
    }

    /**
     * Check the new entry against every entry already in the list.
     * On a conflict the text of the conflicting entry is kept in
     * <code>validationMessage</code>.
     * 
     * @return
     *  <code>true</code> if the new entry is compatible with the current entries
     *  <code>false</code> if the entry is null or not compatible with an existing entry
     */
    public boolean isCompatible(RestoreEntry item) {
        if (item == null) return false;
        // Stops at the first entry that does not differ from the new one. Later conflicts are not
        // recorded.
        for (int i = 0, count = entries.size(); i < count; i++) {
            RestoreEntry thisEntry = (RestoreEntry)entries.get(i);
            if (!thisEntry.differsFrom(item)) {
                // Holds the sort key of the conflicting entry, and it stays set after later
                // successful checks.
                validationMessage = thisEntry.sortKey;
                return false;
            }
        }
        return true;
    }
}
