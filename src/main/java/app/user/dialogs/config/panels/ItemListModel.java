/*
 * Backs a Swing list with CredentialPair entries, which the list shows by their keyValue field.
 * The backing list is created on the first addItem, and each change fires the matching list-data
 * event so attached views repaint. Callers that edit an entry in place call notifyItemChanged.
 */
package app.user.dialogs.config.panels;

import ds.errmsg.ExceptionHandler;
import app.userapi.CredentialPair;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

final class ItemListModel extends DefaultListModel {
	private List items;

	ItemListModel() {
	}

	public final void addItem(CredentialPair arg) {
		if (items == null) {
			items = new ArrayList();
		}
		items.add(arg);
		fireIntervalAdded(this, items.size() - 1, items.size() - 1);
	}

	public final void clear() {
		if (items != null) {
			fireIntervalRemoved(this, 0, items.size());
			items.clear();
		}
	}

	/**
	 * Any failure is reported through ExceptionHandler and yields null. This includes a call
	 * before the first add, when items is still null, or an index out of range.
	 */
	public final Object getElementAt(int index) {
		try {
			CredentialPair pair=(CredentialPair) items.get(index);
			return pair.keyValue;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return null;
		}
	}
	
	public final CredentialPair getItem(int index) {
			return (CredentialPair) items.get(index);
	}

	public final int getSize() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	public final void notifyItemChanged(int index) {
		fireContentsChanged(this, index, index);
	}

	/**
	 * Returns null rather than the removed pair; callers needing it must call getItem first.
	 */
	public final Object remove(int index) {
		items.remove(index);
		fireIntervalRemoved(this, index, index);
		return null;
	}
}
