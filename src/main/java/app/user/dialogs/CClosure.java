/*
 * Orders BinaryRecord objects by ascending key, returning 0 for equal keys; the dialog passed to
 * the constructor is ignored.
 */
package app.user.dialogs;

import wire.api.BinaryRecord;

import java.util.Comparator;

final class CClosure implements Comparator {
	CClosure(VersionListDialog dialog){}
	@Override
	public final int compare (Object a , Object b) {
		int result = 0;
		BinaryRecord aa = (BinaryRecord) a;
		BinaryRecord bb = (BinaryRecord) b;
		// Both arguments must be BinaryRecord, or the casts above throw.
		if (aa.key==bb.key) result=0;
		else if (aa.key>bb.key) result=1;
		else result=-1;
		return result;
	}
}
