/*
 * Combo box model over the ListEntry list that an OptionSource builds, with optional sorting by
 * display value or by order. Entries whose key is 0 act as headers that cannot stay selected: both
 * setting and reading the selection step to the entry at index order. That is the next entry only
 * while the list keeps its built layout, in which each order equals index plus one.
 */
package ds.user.dialogs.userinfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ds.ui.list.ListEntry;
import ds.util.GuiUtils;
import ds.util.locale.CollatorUtils;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public final class OptionComboModel
	extends AbstractListModel
	implements ComboBoxModel
{
	private List items = new ArrayList();
	private ListEntry selectedItem;

	public OptionComboModel(OptionSource source)
	{
		// The list is built once here, so later calls to the source are not reflected.
		items = source.buildItems();
	}

	public final int getSize()
	{
		return items.size();
	}

	public final Object getElementAt(int index)
	{
		return items.get(index);
	}

	// Entries with key 0 are group headers; selection moves on to the following entry.
	public final void setSelectedItem(Object newSelectedItem)
	{
		// With RestoreReasonOptions, selecting "Internal" (order 7) moves to index 7, which is
		// "HARD". A null selection is stored as null.
		ListEntry newSelected = (ListEntry) newSelectedItem;
        while(newSelected != null && newSelected.key == 0)
        	newSelected = (ListEntry) items.get(newSelected.order+1-1);
		selectedItem = newSelected;
	}

	public final Object getSelectedItem()
	{
        while(selectedItem != null && selectedItem.key == 0)
        	selectedItem = (ListEntry) items.get(selectedItem.order+1-1);
		return selectedItem;
	}

	public final void sortItems()
	{
		// Sorts a copy and then refills the same list, so a list obtained earlier from getItems
		// sees the new order.
		ArrayList sorted = new ArrayList();
		for(ListEntry entry : (List<ListEntry>) items)
			sorted.add(entry);
		GuiUtils.sortList(
			sorted,
			new Comparator()
			{
				public final int compare(Object o1, Object o2)
				{
					ListEntry entry1 = (ListEntry) o1;
					ListEntry entry2 = (ListEntry) o2;
					return CollatorUtils.compareValuesIgnoreCase(
						entry1.value,
						entry2.value);
				}
			});
		items.clear();
		for(Object o : sorted)
		{
			ListEntry entry = (ListEntry) o;
			items.add(entry);
		}
	}

	public final void sortByKey()
	{
		// A TreeMap keyed by order yields the entries in ascending order. When entries share an
		// order only the last one survives, and unlike sortItems this replaces items with a new
		// list.
		Map itemMap = new TreeMap();
		for(ListEntry entry : (List<ListEntry>) items)
			itemMap.put(entry.order, entry);
		items = new ArrayList();
		for(Map.Entry mapEntry : ((Set<Map.Entry>) itemMap.entrySet()))
		{
			ListEntry entry = (ListEntry) mapEntry.getValue();
			items.add(entry);
		}
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public final List getItems()
	{
		return items;
	}

}
