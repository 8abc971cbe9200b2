/*
 * Key listener that hands only key presses, with its ConnectionsPanel, to access$400; typed and
 * released keys keep KeyAdapter's empty defaults.
 */
package ds.user.adv.setspopup.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class BClosure5 extends KeyAdapter
{
    private ConnectionsPanel fields;

    BClosure5(ConnectionsPanel fields)
    {
        this.fields = fields;
    }

    @Override
    public final void keyPressed(KeyEvent e)
    {
        ConnectionsPanel.access$400(fields, e);
    }
}
