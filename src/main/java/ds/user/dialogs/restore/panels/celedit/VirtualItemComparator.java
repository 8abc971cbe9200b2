/*
 * Orders non-virtual share names case-insensitively by their toString text when loadShares
 * re-sorts the second combo box.
 */
package ds.user.dialogs.restore.panels.celedit;

import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class VirtualItemComparator implements Comparator {
	
	VirtualItemComparator(ShareItemCellEditor ref) { }
	
	@Override
	public final int compare(Object arg0, Object arg1) {
		return CollatorUtils.compareValuesIgnoreCase(arg0.toString(), arg1.toString());
	}
}
