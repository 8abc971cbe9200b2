/*
 * One dialog row: item id, its kind and its input control.
 */
package app.user.adv.beans;

import java.awt.Component;

public final class SetupItem {

	public long itemId;
	int kind;
	public Component control;

	SetupItem() {
	}
}
