package app.user.dialogs.newset.panels;

import app.userapi.ComponentRecord;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

/**
 * Orders ComponentRecord objects by name, ignoring case and using the collator. The panel argument
 * is not kept, and objects of any other type cause a ClassCastException.
 */
final class LClosure13 implements Comparator {
	LClosure13(PermissionDirFilesPanel permissionDirFilesPanel) {
	}
	@Override
	public final int compare(Object o1, Object o2) {
		ComponentRecord cr1 = (ComponentRecord) o1;
		ComponentRecord cr2 = (ComponentRecord) o2;
		return CollatorUtils.compareValuesIgnoreCase(cr1.name, cr2.name);
	}
}
