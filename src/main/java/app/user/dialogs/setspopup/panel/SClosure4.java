package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for action events in a {@link SelectOutlookDirEmailsPanel}.
 */
final class SClosure4 implements ActionListener {
    
    //Attributes
    private SelectOutlookDirEmailsPanel panel;
    
    
    /**
     * @param panel The panel this object serves
     */
    SClosure4(final SelectOutlookDirEmailsPanel panel){
        super();
        // The listener holds the panel for as long as it stays registered on a control.
        this.panel = panel;
    }
    
    
    //Overriden methods from interface ActionListener
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The event is forwarded unchanged; the panel's handler decides what the action does.
        SelectOutlookDirEmailsPanel.access$1100(this.panel, e);
    }
}
