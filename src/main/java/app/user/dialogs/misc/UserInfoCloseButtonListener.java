/*
 * Closes the info dialog when its button is pressed by passing the dialog and the event to
 * UserInfoDialog.access$100, which hides and disposes it.
 */
package app.user.dialogs.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UserInfoCloseButtonListener implements ActionListener {

    private UserInfoDialog outer;

    UserInfoCloseButtonListener(UserInfoDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        UserInfoDialog.access$100(outer, e);
    }
}
