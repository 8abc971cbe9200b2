/*
 * Base for fixed choice lists. Subclasses provide the entries and a message-key prefix, and
 * buildItems turns them into ListEntry objects for OptionComboModel.
 */
package ds.user.dialogs.userinfo;

import java.util.ArrayList;
import java.util.List;

import ds.errmsg.Messages;
import ds.ui.list.ListEntry;

public abstract class OptionSource
{
	public abstract OptionEntry[] getEntries();
	public abstract String getKeyPrefix();

	/**
	 * Builds a fresh list on each call, in getEntries order, looking up each label under the
	 * prefix followed by the entry's code.
	 */
	public final List buildItems()
	{
		List items = new ArrayList();
		for(OptionEntry entry : getEntries())
			items.add(
				new ListEntry(
					entry.key,
					entry.order,
					Messages.getString(getKeyPrefix() + entry.value)));
		return items;
	}

}
