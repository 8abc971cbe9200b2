package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for action events in a {@link SelectOutlookDirEmailsPanel}.
 */
final class SClosure12 implements ActionListener {
    
    //Attributes
    private SelectOutlookDirEmailsPanel panel;
    
    
    /**
     * @param panel The panel this object serves
     */
    SClosure12(final SelectOutlookDirEmailsPanel panel){
        super();
        // The panel reference is fixed at construction.
        this.panel = panel;
    }

    
    //Overriden methods from interface ActionListener
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The event is forwarded unchanged to a handler distinct from those of the other action
        // listeners.
        SelectOutlookDirEmailsPanel.access$600(this.panel, e);
    }

}
