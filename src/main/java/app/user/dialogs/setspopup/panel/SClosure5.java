package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for action events in a {@link SelectOutlookDirEmailsPanel}.
 */
final class SClosure5 implements ActionListener {

    //Attributes
    private SelectOutlookDirEmailsPanel panel;
    
    
    /**
     * @param panel The panel this object serves
     */
    SClosure5(final SelectOutlookDirEmailsPanel panel){
        super();
        // The panel reference is fixed at construction.
        this.panel = panel;
    }


    //Overriden methods from interface ActionListener
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The event is forwarded unchanged to a handler distinct from those of the other action
        // listeners.
        SelectOutlookDirEmailsPanel.access$1200(this.panel, e);
    }
}
