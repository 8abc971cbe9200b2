/*
 * A list-selection listener that FailoverPanel.canEnter attaches to the table's selection model;
 * its handler only reads the event's adjusting flag.
 */
package ds.user.dialogs.newset.contiuousreplication;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class FailoverPanel$1
  implements ListSelectionListener {
    FailoverPanel$1(FailoverPanel parent) {
    }

    @Override
    public final void valueChanged(ListSelectionEvent listSelectionEvent) {
        listSelectionEvent.getValueIsAdjusting();
    }
}
