/*
 * Action listener that hands each event it receives to SetNamePanel.access$300, together with the
 * SetNamePanel given to its constructor.
 */
package ds.user.advanced.newset.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure4
        implements ActionListener
{
    private SetNamePanel panel;


    BClosure4(final SetNamePanel owner) {
        panel = owner;
    }


    @Override
    public final void actionPerformed(final ActionEvent event) {
        SetNamePanel.access$300(panel, event);
    }

}
