package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for action events in a {@link SelectOutlookDirEmailsPanel}.
 */
final class SClosure3 implements ActionListener {
    
    //Attributes
    private SelectOutlookDirEmailsPanel panel;
    
    
    /**
     * @param panel The panel this object serves
     */
    SClosure3(final SelectOutlookDirEmailsPanel panel){
        super();
        // Each action listener here forwards to a different panel handler, so they are not
        // interchangeable.
        this.panel = panel;
    }
    
    
    //Overriden methods from interface ActionListener
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The event is passed on unchanged; which control fired it is decided by where the panel
        // registers this listener.
        SelectOutlookDirEmailsPanel.access$1000(this.panel, e);
    }
}
