/*
 * Item-change listener that calls notifyChanged on its panel for every item change; the event
 * object itself is never read.
 */
package ds.user.adv.setspopup.panels;

import app.user.adv.beans.BeanEvent;
import app.user.adv.beans.ItemChangeListener;

final class AClosure23 implements ItemChangeListener
{
    private SetOptionsPanel panel;

    AClosure23(SetOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onItemChanged(BeanEvent e)
    {
        panel.notifyChanged();
    }
}
