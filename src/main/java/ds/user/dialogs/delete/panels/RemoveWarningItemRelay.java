package ds.user.dialogs.delete.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RemoveWarningItemRelay implements ItemListener {

    private RemoveWarningPanel owner;

    RemoveWarningItemRelay(RemoveWarningPanel o) {
        owner = o;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        RemoveWarningPanel.access$000(owner, e);
    }
}
