package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Handler for focus events in a {@link OutlookDirEmailsPanel}.
 */
final class TClosure14 extends FocusAdapter {

    //Attributes
    private OutlookDirEmailsPanel panel;
    
    
    /**
     * @param panel The panel this object serves
     */
    TClosure14(final OutlookDirEmailsPanel panel){
        super();
        // The panel reference is fixed at construction.
        this.panel = panel;
    }
    
    
    //Overriden methods from parent class FocusAdapter
    @Override
    public final void focusGained(final FocusEvent e) {
        // Only focus gain is handled; focus loss keeps the empty default from FocusAdapter.
        OutlookDirEmailsPanel.access$800(this.panel, e);
    }
}
