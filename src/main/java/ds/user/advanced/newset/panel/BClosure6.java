/*
 * Key listener that passes each key-release event and its SetNamePanel owner to
 * SetNamePanel.access$500; other key events do nothing.
 */
package ds.user.advanced.newset.panel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class BClosure6
        extends KeyAdapter
{
    private SetNamePanel panel;


    BClosure6(final SetNamePanel owner) {
        panel = owner;
    }


    @Override
    public final void keyReleased(final KeyEvent event) {
        SetNamePanel.access$500(panel, event);
    }

}
