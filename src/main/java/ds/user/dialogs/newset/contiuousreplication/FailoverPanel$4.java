/*
 * Forwards key releases on the failover table to FailoverPanel.access$500, passing the panel
 * captured when initComponents registered it.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FailoverPanel$4
  extends KeyAdapter {
    private FailoverPanel owner;

    FailoverPanel$4(FailoverPanel sel) {
        owner = sel;
    }

    @Override
    public final void keyReleased(KeyEvent ke) {
        FailoverPanel.access$500(owner, ke);
    }
}
