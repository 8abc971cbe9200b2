/*
 * Callback for a selection change; it carries no event or arguments.
 */
package app.user.adv.beans;

import java.util.EventListener;

public interface SelectionListener extends EventListener
{
	void selectionChanged();
}
