/*
 * Action listener holding one ConnectionsPage; each action event goes, together with that page, to
 * the static ConnectionsPage.access$100.
 */
package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure3 implements ActionListener {
    private ConnectionsPage page;

    EClosure3(ConnectionsPage connectionspage) {
        super();
        page = connectionspage;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        ConnectionsPage.access$100(page, actionevent);
    }
}
