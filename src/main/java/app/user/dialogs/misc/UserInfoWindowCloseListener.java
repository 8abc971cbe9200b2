/*
 * Closes the info dialog from the window frame: windowClosing passes the dialog and the event to
 * UserInfoDialog.access$000, which hides and disposes it.
 */
package app.user.dialogs.misc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class UserInfoWindowCloseListener extends WindowAdapter {

    private UserInfoDialog outer;

    UserInfoWindowCloseListener(UserInfoDialog outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        UserInfoDialog.access$000(outer, event);
    }
}
