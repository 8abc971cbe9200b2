package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Handler for ancestor-added events in a {@link SelectOutlookDirEmailsPanel}.
 */
final class SClosure implements AncestorListener {
    
    //Attributes
    private SelectOutlookDirEmailsPanel panel;
    
    
    /**
     * @param panel The panel this object serves.
     */
    SClosure(final SelectOutlookDirEmailsPanel panel){
        // The panel is stored as given; a null panel fails only when the first event arrives.
        this.panel = panel;
    }
    
    
    //Overriden methods from interface AncestorListener
    @Override
    public final void ancestorMoved(final AncestorEvent e) {}
    
    @Override
    public final void ancestorAdded(final AncestorEvent e) {
        // Only the added case is forwarded; the move and remove callbacks stay empty, so the panel
        // reacts each time it gains a new ancestor, including every re-show.
        SelectOutlookDirEmailsPanel.access$000(this.panel, e);
    }
    
    @Override
    public final void ancestorRemoved(final AncestorEvent e) {}
}
