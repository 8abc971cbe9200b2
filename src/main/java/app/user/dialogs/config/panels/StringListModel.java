package app.user.dialogs.config.panels;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * List model for list of strings.
 */
public final class StringListModel extends AbstractListModel {

    private ArrayList items = new ArrayList();

    /**
     * Method called by panels using this list to add an item.
     *
     * @param item String item to be added to list.
     */
    public final void addItem(String item) {
        // The new item always goes at the end, so the added interval is the last index.
        items.add(item);
        fireIntervalAdded(this, items.size() - 1, items.size() - 1);
    } // ends addItem method

    /**
     * Method called by panels using this list to remove an item.
     *
     * @param index Integer index of item to be deleted.
     */
    public final void removeItem(int index) {
        // An out-of-range index throws here, before any listener hears of a removal.
        items.remove(index);
        fireIntervalRemoved(this, index, index);
    } // ends removeItem method

    /**
     * Method called by panels using this list to change the
     * contents of an item.
     *
     * @param index Index of item to be changed.
     * @param item String new contents of the item.
     */
    public final void setItem(int index, String item) {
        // Remove and re-insert at the same index keeps the size unchanged, so listeners get a
        // contents change rather than a remove plus an add.
        items.remove(index);
        items.add(index, item);
        fireContentsChanged(this, index, index);
    } // ends setItem method

    /**
     * Gets the contents of a specified element
     * in the list.
     *
     * @param index Integer index of the desired item.
     * @return the contents of the list element, or null if the index is out of range.
     */
    @Override
    public final Object getElementAt(int index) {
        // Out-of-range indexes return null instead of throwing, since renderers may ask during
        // updates.
        if (index < items.size() && index >= 0) {
            return items.get(index);
        }
        return null;
    }

    /**
     * Gets the number of elements in the list.
     *
     * @return the current number of list elements
     */
    @Override
    public final int getSize() {
        return items.size();
    }

} // ends StringListModel class
