/*
 * Pairs one ScheduleRecord4 with an untyped list of children, with no behaviour of its own.
 */
package ds.user.dialogs.filesum.adv.custom.report;

import app.userapi.ScheduleRecord4;

import java.util.ArrayList;

public final class ScanNode {

	public ScheduleRecord4 root;

	public ArrayList children;

}
