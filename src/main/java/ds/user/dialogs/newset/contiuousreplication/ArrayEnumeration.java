/*
 * Enumerates a fixed snapshot of a tree node's child list, throwing NoSuchElementException once
 * every item has been returned.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class ArrayEnumeration implements Enumeration {
    private Object[] items;
    private int index = 0;
    
    public ArrayEnumeration(ReplicationTreeNode parentNode, ArrayList children) {
        // The list is copied into an array at construction, so children added or removed later
        // don't change an enumeration already in progress.
        items = ((ArrayList) children.clone()).toArray();
    }

    public final boolean hasMoreElements() {
        if (index < items.length) return true;
        return false;
    }

    public final Object nextElement() {
        if (!hasMoreElements())
            throw new NoSuchElementException();
        return items[index++];
    }
}
