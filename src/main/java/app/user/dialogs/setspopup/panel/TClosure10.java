package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for action events in a {@link OutlookDirEmailsPanel}.
 */
final class TClosure10 implements ActionListener {

    //Attributes
    private OutlookDirEmailsPanel panel;
    

    /**
     * @param panel The panel this object serves
     */
    TClosure10(final OutlookDirEmailsPanel panel){
        super();
        // The panel reference is fixed at construction.
        this.panel = panel;
    }
    
    
    //Overriden methods from interface ActionListener
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The event is forwarded unchanged to a handler distinct from those of the other action
        // listeners.
        OutlookDirEmailsPanel.access$400(this.panel, e);
    }

}
