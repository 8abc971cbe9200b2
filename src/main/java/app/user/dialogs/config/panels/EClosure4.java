/*
 * Action listener holding one ConnectionsPage; each action event goes, together with that page, to
 * the static ConnectionsPage.access$200.
 */
package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure4 implements ActionListener {
    private ConnectionsPage page;

    EClosure4(ConnectionsPage connectionspage) {
        super();
        page = connectionspage;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        ConnectionsPage.access$200(page, actionevent);
    }
}
