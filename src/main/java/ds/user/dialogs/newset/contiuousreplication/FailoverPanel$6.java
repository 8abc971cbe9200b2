/*
 * Action listener for the reset button; it hands each click to FailoverPanel.access$700, which
 * renumbers the rows from 1 in list order.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FailoverPanel$6
  implements ActionListener {
    private FailoverPanel owner;

    FailoverPanel$6(FailoverPanel sel) {
        owner = sel;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        FailoverPanel.access$700(owner, ae);
    }
}
