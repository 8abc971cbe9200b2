/*
 * Forwards mouse releases on the failover table to FailoverPanel.access$400, passing the panel
 * captured when initComponents registered it.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FailoverPanel$3
  extends MouseAdapter {
    private FailoverPanel owner;

    FailoverPanel$3(FailoverPanel sel) {
        owner = sel;
    }

    @Override
    public final void mouseReleased(MouseEvent me) {
        FailoverPanel.access$400(owner, me);
    }
}
