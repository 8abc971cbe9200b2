/*
 * Action listener for the apply button; it hands each click to FailoverPanel.access$600, which
 * copies the spinner value into every row.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FailoverPanel$5
  implements ActionListener {
    private FailoverPanel owner;

    FailoverPanel$5(FailoverPanel sel) {
        owner = sel;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        FailoverPanel.access$600(owner, ae);
    }
}
