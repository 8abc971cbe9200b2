/*
 * Enumerates a snapshot of a tree item's children, handing them out in list order until the copied
 * array runs out.
 */
package ds.user.tree.abstracttree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/** enumeration for returning children of a TreeItem */
public final class ChildEnumerator implements Enumeration {

	// constructor
	public ChildEnumerator(TreeItem item, ArrayList children) {
		// Copying first means children added or removed later do not disturb an enumeration
		// already in progress.
		this.items = ((ArrayList) children.clone()).toArray();
	}

	// class variables
	private Object[] items;
	private int index = 0;

	// methods
	public final boolean hasMoreElements() {
		if (index < items.length) return true;
		else return false;
	}

	public final Object nextElement() {
		if (!hasMoreElements()) throw new NoSuchElementException();
		else return items[index++];
	}
} // end class
