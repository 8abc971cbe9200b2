package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for action events in a {@link OutlookDirEmailsPanel}.
 */
final class TClosure11 implements ActionListener {
    
    //Attributes
    private OutlookDirEmailsPanel panel;
    
    
    /**
     * @param panel The panel this object serves
     */
    TClosure11(final OutlookDirEmailsPanel panel){
        // The panel is stored as given; a null panel fails only on the first action.
        this.panel = panel;
    }

    
    //Overriden methods from interface ActionListener
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The event is forwarded unchanged; the panel's handler decides what the action does.
        OutlookDirEmailsPanel.access$500(this.panel, e);
    }

}
