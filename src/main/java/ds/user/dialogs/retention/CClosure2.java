/*
 * Action listener that passes every action event, with the RetentionActions owner set at
 * construction, to RetentionActions.access$100; nothing here reassigns the owner.
 */
package ds.user.dialogs.retention;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner's handler.
 */
 final class CClosure2 implements ActionListener {

    private RetentionActions owner;

    CClosure2(final RetentionActions owner)
    {
		this.owner = owner;
    }

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		RetentionActions.access$100(this.owner, actionEvent);
	}
}
