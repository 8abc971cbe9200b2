package ds.user.dialogs.newset.vmreplication;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the children of a FolderTreeItem from a snapshot, so later changes to the child list
 * neither affect nor break the enumeration.
 */
final class ChildEnumeration implements Enumeration {
    private Object[] items;
    private int index = 0;

    ChildEnumeration(FolderTreeItem parentNode, ArrayList children) {
        items = ((ArrayList) children.clone()).toArray();
    }

    @Override
    public final boolean hasMoreElements() {
        return index < items.length;
    }

    @Override
    public final Object nextElement() {
        if (!hasMoreElements())
            throw new NoSuchElementException();
        return items[index++];
    }
}
